import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start under Robolectric, the app's host here: asks the PackageManager for the
 * manifest's launcher intent, starts that screen, prints each text it shows, one a line, and saves
 * what it shows as target/launch.png. Not part of the test run; start it with
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	private static void print(View view) {
		// A hidden view and all its children are skipped, so only what the screen shows is
		// printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the manifest's MAIN/LAUNCHER activity. A manifest without one gives null here.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		// setup runs create through resume and makes the window visible, so the views are laid out
		// before they are drawn.
		Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

		View root = activity.getWindow().getDecorView();
		print(root);
		// Sized from the laid-out decor view. NATIVE graphics mode makes draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The target folder must already exist, as it does in a Maven build.
		try (OutputStream out = new FileOutputStream("target/launch.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
