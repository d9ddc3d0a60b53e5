/*
 * Abstract factory whose subclasses map an album name to a storage directory File.
 */
package cam.pick.image;

import java.io.File;

abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
