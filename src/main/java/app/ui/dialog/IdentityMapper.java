/*
 * Returns its string argument unchanged, shared through one static instance; the font dialog
 * passes it as the mapper when building its list adapter.
 */
package app.ui.dialog;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IdentityMapper extends Lambda<String> implements Function1<String, String> {
	public static final IdentityMapper INSTANCE = new IdentityMapper();

	public IdentityMapper() {
		super(1);
	}

	/**
	 * A null argument fails the not-null check instead of being returned.
	 */
	@Override
	public final String invoke(@NonNull String it) {
		Intrinsics.checkNotNullParameter(it, "it");
		return it;
	}
}
