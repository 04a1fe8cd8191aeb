/*
 * Runs the page-scan flow from one MutableState: true shows the live camera, a Bitmap shows the
 * crop view, and anything else shows neither. The camera moves the flow on by writing its photo
 * into that state. The crop view keeps its quad, measured size and held handle in remembered
 * state. On confirm it clears the state, then straightens and hands off the page in the view
 * model's scope, so the work outlives the view. CameraSession ties the CameraX binding to the
 * camera step's time in the composition.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.viewModelScope
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The word list screen's page scan. [scan] is the step: true shows the camera, whose "Take photo" gives the
 * crop view of the photo; there a drag from near a corner handle moves that corner (SwitchLambda kind 5), and
 * "Use photo" straightens the cropped page off the main thread (SuspendTaskContinuation kind 1) and hands it to
 * the editor (ImportActions kind 9). While the page is read, its progress shows (FunctionDispatcher kind 3).
 */
object ScanPage {
    @JvmStatic fun show(viewModel: WordScanViewModel, state: ImportState, scan: MutableState, composer: Composer) {
        val activity = composer.context as MainActivity
        val step = scan.getValue()
        // Distinct group keys for the two steps keep the camera's remembered state apart from the
        // crop view's.
        if (step == true) {
            composer.startGroup(1)
            camera(activity, scan, composer)
            composer.endGroup(false)
        } else if (step is Bitmap) {
            composer.startGroup(2)
            crop(viewModel, step, scan, composer)
            composer.endGroup(false)
        }
        // Drawn on top of whichever step shows, or alone, whenever an import is running.
        if (state.isImporting) FunctionDispatcher(state.progress, 3.toByte()).invoke(composer, 0)
    }

    /** The back camera bound to the activity while the view shows: its preview, or why there is none. */
    private class CameraSession(private val activity: MainActivity) : RememberObserver {
        /**
         * Built once per session, so the preview view and the photo button reach the same use
         * cases that bind attaches.
         */
        val preview: Preview = Preview.Builder().build()
        val capture: ImageCapture = ImageCapture.Builder().build()
        val error = MutableValueState(null)
        var previewView: PreviewView? = null
        private var provider: LifecycleCameraProvider? = null

        /**
         * Creates the provider and binds both use cases on the back camera for the activity's
         * lifecycle. An IllegalArgumentException, as when no camera matches the selector, is kept
         * in error for the camera view to show instead of escaping.
         */
        suspend fun bind() {
            try {
                provider = LifecycleCameraProvider.createInstance(activity).also {
                    it.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                }
            } catch (e: IllegalArgumentException) {
                error.setValue(e.message)
            }
        }

        override fun onRemembered() {}

        /**
         * provider stays null if binding failed or never ran, and then there is nothing to unbind.
         */
        override fun onForgotten() {
            provider?.unbindAll()
        }
    }

    private fun camera(activity: MainActivity, scan: MutableState, composer: Composer) {
        val session = Remember.remember(composer) { CameraSession(activity) } as CameraSession
        // Keyed on the session, so binding runs once per session and not on every recomposition.
        Remember.launchedEffect(composer, session) { session.bind() }
        val fill = SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F)
        composer.emit(3, PreviewView::class.java, ::PreviewView, {
            Nodes.apply(it, fill)
            // Only a new PreviewView instance gets the surface provider, so recomposition doesn't
            // reattach the same view.
            if (session.previewView !== it) {
                session.previewView = it
                session.preview.setSurfaceProvider(it.surfaceProvider)
            }
        }, null)
        (session.error.getValue() as String?)?.let { RouteScreen.text(it, composer) }
        RouteScreen.button(activity.getString(R.string.scan_take_photo), {
            session.capture.takePicture(activity.mainExecutor, object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    // The bitmap is made before the ImageProxy is closed, because closing releases
                    // its buffer; writing it to scan moves the flow to the crop step.
                    val photo = image.toBitmap()
                    image.close()
                    scan.setValue(photo)
                }

                override fun onError(exception: ImageCaptureException) {
                    // A failed capture shows its message in the same text as a binding error and
                    // leaves the flow on the camera step.
                    session.error.setValue(exception.message)
                }
            })
        }, composer, 4)
    }

    private fun crop(viewModel: WordScanViewModel, photo: Bitmap, scan: MutableState, composer: Composer) {
        // Corners are held as NormalizedPoints, which bounds.toOffset turns into view pixels.
        val quad = Remember.remember(composer) { MutableValueState(CornerQuad.FULL) } as MutableValueState
        // The view's size as a packed IntSize, written by the size callback on the modifier; it
        // stays 0 until the first layout.
        val size = Remember.remember(composer) { MutableValueState(0L) } as MutableValueState
        // A one-slot holder, so the drag callbacks share the handle picked at drag start; null
        // means no handle is held.
        val handles = Remember.remember(composer) { arrayOfNulls<CornerHandle>(1) } as Array<CornerHandle?>
        // The commit callback for a moved quad, handed to SwitchLambda with the held handle, the
        // bounds and the quad.
        val onChange = Remember.remember(composer) { MutableValueState(object : Function1<Any?, Any?> {
            override fun invoke(accepted: Any?): Any? {
                quad.setValue(accepted)
                return Unit
            }
        }) } as MutableValueState
        // Recomputed on each composition from the measured size, so handles and hit tests follow
        // the photo as shown.
        val bounds = shownBounds(size.getValue() as Long, photo)
        val corners = (quad.getValue() as CornerQuad).corners()
        // Grab radius in pixels: 48dp, twice the 24dp handle side, so a touch just outside a
        // handle's square still takes it.
        val reach = Nodes.dp(composer.context, HANDLE_REACH_DP).toFloat()
        val modifier = (AnimationSpecs.attachCallback(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F), StateUpdater(size, 1)) as ModifierChain)
            .pointerInput(bounds) {
                detectDragGestures(
                    onDragStart = { start ->
                        handles[0] = CornerHandle.values().minByOrNull { distance(bounds, corners[it.ordinal], start) }
                            ?.takeIf { distance(bounds, corners[it.ordinal], start) <= reach }
                    },
                    onDragEnd = { handles[0] = null },
                    onDragCancel = { handles[0] = null },
                    onDrag = { change, amount -> SwitchLambda(handles, bounds, quad, onChange).invoke(change, amount) },
                )
            }
        composer.emit(3, FrameLayout::class.java, ::FrameLayout, { Nodes.apply(it, modifier) }) {
            composer.emit(1, ImageView::class.java, ::ImageView, {
                Nodes.apply(it, SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1.0F))
                it.adjustViewBounds = true
                // FIT_CENTER places the photo where shownBounds computes it, so the handles line
                // up with the image.
                it.scaleType = ImageView.ScaleType.FIT_CENTER
                // The tag remembers the bitmap already set, so recomposition doesn't set it again.
                if (it.tag !== photo) {
                    it.tag = photo
                    it.setImageBitmap(photo)
                }
            }, null)
            val side = Nodes.dp(composer.context, HANDLE_DP)
            for (handle in CornerHandle.values()) {
                val (x, y) = bounds.toOffset(corners[handle.ordinal])
                // Keys from 2 up keep each corner's view distinct from the image at key 1.
                composer.emit(2 + handle.ordinal, HandleView::class.java, ::HandleView, {
                    it.minimumWidth = side
                    it.minimumHeight = side
                    it.setBackgroundColor(HANDLE_COLOR)
                    // Subtracting half the side centres the square on its corner rather than
                    // putting its top-left there.
                    it.translationX = (x as Float) - side / 2f
                    it.translationY = (y as Float) - side / 2f
                }, null)
            }
        }
        RouteScreen.button(composer.context.getString(R.string.scan_use_photo), {
            // The quad is read before scan is cleared; clearing ends the crop step.
            val cropped = quad.getValue() as CornerQuad
            scan.setValue(null)
            viewModel.viewModelScope.launch {
                // Straightening runs on Dispatchers.Default, off the main thread; the page then
                // goes to the editor on the scope's own dispatcher.
                val page = withContext(Dispatchers.Default) {
                    @Suppress("UNCHECKED_CAST")
                    (SuspendTaskContinuation(photo, cropped, null, 1.toByte()) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?).invoke(this)
                }
                WordListEditor.action(viewModel, 9).invoke(page)
            }
        }, composer, 6)
    }

    /** A corner handle: a square of its minimum size. */
    private class HandleView(context: android.content.Context) : View(context) {
        /**
         * Ignores the measure specs, so every handle is a square of exactly its minimum size.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(minimumWidth, minimumHeight)
    }

    /** Where a photo shows, fitted to the centre of a view of [size] (IntSize: width high, height low). */
    private fun shownBounds(size: Long, photo: Bitmap): CropBounds {
        val width = (size ushr 32).toFloat()
        val height = (size and 0xFFFFFFFFL).toFloat()
        // The smaller ratio fits the whole photo, centred. A 1000×800 view and a 4000×3000 photo
        // give scale 0.25, a 1000×750 image and offset (0, 25). Before layout the size is 0, so
        // the bounds are empty at the origin.
        val scale = minOf(width / photo.width, height / photo.height)
        return CropBounds((width - photo.width * scale) / 2, (height - photo.height * scale) / 2, photo.width * scale, photo.height * scale)
    }

    private fun distance(bounds: CropBounds, corner: NormalizedPoint, position: LongValue2): Float {
        // The position packs two Float bit patterns, x in the high 32 bits and y in the low 32.
        // The result is the pixel distance from the corner as shown on screen.
        val (x, y) = bounds.toOffset(corner)
        return Math.hypot(
            (x as Float - Float.fromBits((position.value ushr 32).toInt())).toDouble(),
            (y as Float - Float.fromBits(position.value.toInt())).toDouble(),
        ).toFloat()
    }

    private const val HANDLE_DP = 24f
    private const val HANDLE_REACH_DP = 48f
    private val HANDLE_COLOR = Color.rgb(255, 152, 0)
}
