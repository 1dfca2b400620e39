/*
 * Turns a loaded list of sign paths into a pair of a no-signs flag and an adapter list that starts
 * with an empty string, reserving position 0 for the create entry.
 */
package com.pellezo.filereader.documentedit.view;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SignItemsMapper extends Lambda<Pair<Boolean, List<String>>> implements Function1<List<String>, Pair<Boolean, List<String>>> {
    public static final SignItemsMapper INSTANCE = new SignItemsMapper();

        SignItemsMapper() {
            super(1);
        }
        
        // Prepends an empty entry for the "create sign" item and reports whether there are no signs
        @Override
        @NonNull
        public final Pair<Boolean, List<String>> invoke(List<String> signs) {
            List<String> result = new ArrayList<>();
            result.add("");
            result.addAll(signs);
            // The flag comes from the input, because the result always holds the added entry: an
            // empty input gives (true, [""]) and [a, b] gives (false, ["", a, b]).
            return TuplesKt.to(signs.isEmpty(), result);
        }
        
}
