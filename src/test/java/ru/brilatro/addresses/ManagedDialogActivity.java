package ru.brilatro.addresses;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Managed dialogs as the phone shows them: Robolectric's own showDialog asks only
 * onCreateDialog(int), while the platform asks onCreateDialog(int, Bundle), which the catalog's
 * main screen implements.
 */
@Implements(Activity.class)
public class ManagedDialogActivity extends ShadowActivity {

	/**
	 * This calls Activity.showDialog(int, Bundle) itself instead of ShadowActivity's version, so
	 * the Bundle reaches onCreateDialog(int, Bundle).
	 */
	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(PlatformActivity.class, realActivity).showDialog(id, args);
	}

	@ForType(Activity.class)
	interface PlatformActivity {
		@Direct
		boolean showDialog(int id, Bundle args);
	}
}
