/*
 * Runs one of two actions on a TakePictureManagerImpl, chosen by a byte tag. A tag of 0 issues the
 * next request, and any other value calls the static TakePictureManagerImpl.b with the manager.
 */
package unnamed;

import androidx.camera.core.imagecapture.TakePictureManagerImpl;

public final class TakePictureTask implements Runnable {
    public final byte $type$;
    public final TakePictureManagerImpl this$0;

    public TakePictureTask(TakePictureManagerImpl takePictureManagerImpl, byte b) {
        this.$type$ = b;
        this.this$0 = takePictureManagerImpl;
    }

    @Override
    public final void run() {
        byte b = this.$type$;
        TakePictureManagerImpl takePictureManagerImpl = this.this$0;
        switch (b) {
            case 0:
                takePictureManagerImpl.issueNextRequest();
                return;
            default:
                TakePictureManagerImpl.b(takePictureManagerImpl);
                return;
        }
    }
}
