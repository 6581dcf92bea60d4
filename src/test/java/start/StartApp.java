package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import solletro.full.hdvideo.player.com.AppsData.Services.AppClass;
import stubs.host.MediaHostServer;
import testing.Library;

/**
 * Starts the app as a user does, under Robolectric: the launcher activity of the manifest, with
 * the videos of the folder given as -Dvideos in the MediaStore stand-in and the media host
 * stand-in serving stubs/data/moreapps.json. Saves a screenshot of the first screen and prints
 * its path. Run: mvn -B test -Dtest=StartApp [-Dvideos=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MediaHostServer host = new MediaHostServer(0, Paths.get("stubs/data/moreapps.json"));
        AppClass.BASE_URL = host.baseUrl();
        Library.install();
        File[] videos = new File(System.getProperty("videos", "")).listFiles(File::isFile);
        if (videos != null) {
            for (File video : videos) {
                String name = video.getName().replaceFirst("\\.[^.]*$", "");
                Library.add(video.getAbsolutePath(), video.getParentFile().getName(), name, video.lastModified() / 1000);
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        Library.idle();

        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; screenshot: " + png);
        host.stop();
    }
}
