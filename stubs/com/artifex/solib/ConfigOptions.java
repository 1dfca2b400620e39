// Plain stand-in for the Artifex SmartOffice document SDK (com.artifex.solib, not served by any
// registry): the SDK's process-wide option set. The SDK's own option names are obfuscated in the
// app's calls, so each option keeps its letter; a setter stores the flag for the SDK to read.
package com.artifex.solib;

import java.util.HashMap;
import java.util.Map;

public final class ConfigOptions {
    private static final ConfigOptions INSTANCE = new ConfigOptions();

    private final Map<Character, Boolean> options = new HashMap<>();

    private ConfigOptions() {
    }

    /** The shared instance. */
    public static ConfigOptions a() {
        return INSTANCE;
    }

    private void set(char option, boolean value) {
        options.put(option, value);
    }

    public void a(boolean v) { set('a', v); }
    public void b(boolean v) { set('b', v); }
    public void c(boolean v) { set('c', v); }
    public void d(boolean v) { set('d', v); }
    public void e(boolean v) { set('e', v); }
    public void f(boolean v) { set('f', v); }
    public void g(boolean v) { set('g', v); }
    public void h(boolean v) { set('h', v); }
    public void i(boolean v) { set('i', v); }
    public void j(boolean v) { set('j', v); }
    public void k(boolean v) { set('k', v); }
    public void l(boolean v) { set('l', v); }
    public void m(boolean v) { set('m', v); }
    public void n(boolean v) { set('n', v); }
    public void o(boolean v) { set('o', v); }
    public void p(boolean v) { set('p', v); }
    public void q(boolean v) { set('q', v); }
    public void r(boolean v) { set('r', v); }
    public void t(boolean v) { set('t', v); }
    public void w(boolean v) { set('w', v); }
    public void x(boolean v) { set('x', v); }
}
