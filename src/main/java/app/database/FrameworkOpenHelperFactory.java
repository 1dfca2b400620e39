/*
 * Its method a passes the five fields of the configuration it receives, in order, to a new
 * FrameworkOpenHelper.
 */
package app.database;

import in.Intrinsics;

public final class FrameworkOpenHelperFactory implements c3.h_2.c_2 {
    @Override
    public c3.h_2 a(c3.h_2.b_2 configuration) {
        Intrinsics.g(configuration, "configuration");
        return new FrameworkOpenHelper(configuration.a, configuration.b, configuration.c, configuration.d, configuration.e);
    }
}
