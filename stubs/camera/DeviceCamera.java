// Stand-in for the device camera: the picture it "takes" is the PNG named by the system property deli.camera.
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class DeviceCamera {

    /** The current picture, or null when no PNG is set or the file is absent. */
    public static Bitmap takePicture() {
        String path = System.getProperty("deli.camera");
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
