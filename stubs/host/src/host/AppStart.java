// The start of the app under Robolectric, its host here: it stands in for a device.
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.valvatix.socialnumber.AppRun;
import com.valvatix.socialnumber.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the backend stand-in, launches SplashActivity from the launcher intent, lets the first
 * screen load, prints the texts it shows and saves a screenshot to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		try {
			Activity screen = run.launch();
			final ListView groups = (ListView) screen.findViewById(R.id.lv_landing_page_groups);
			if (groups != null) {
				AppRun.until(() -> groups.getAdapter() != null);
			}
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			for (String text : AppRun.texts(screen)) {
				System.out.println("  " + text);
			}
			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File("target/first-screen.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + file.getAbsolutePath());
		} finally {
			run.stop();
		}
	}
}
