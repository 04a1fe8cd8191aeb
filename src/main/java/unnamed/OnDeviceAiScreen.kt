/*
 * Each model's row joins two checks made on every composition: its unique WorkManager job, where
 * any unfinished job means downloading, and the model store's installed test. deleting holds the
 * model awaiting confirmation, and any dismissal clears it. Confirming clears it too, deletes the
 * model on the main scope and then bumps deletions. Because deletions is read at the top, the page
 * runs again and re-checks the files.
 */
package unnamed

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.github.jallevo.voclet.MainActivity
import com.github.jallevo.voclet.R
import com.github.jallevo.voclet.data.ai.local.ModelDownloadWorker
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The On-device AI settings (RouteScreen kind 2, `settings/on_device_ai`): each model offered, downloaded
 * (with its size), downloading (while its work runs) or not. Download fetches it in the background
 * (ModelDownloadWorker); Delete asks first, then frees and removes it.
 */
object OnDeviceAiScreen {
    @JvmStatic fun show(composer: Composer) {
        val activity = composer.context as MainActivity
        val res = activity.resources
        val manager = activity.llamaModelManager
        val workManager = WorkManager.getInstance(activity)
        val deleting = Remember.remember(composer) { Remember.mutableStateOf(null) } as MutableValueState
        // Changed after a delete, so the files are looked at again.
        val deletions = Remember.remember(composer) { Remember.mutableStateOf(0) } as MutableValueState
        // The value is discarded; reading it is what ties this screen to the counter.
        deletions.getValue()
        LayoutComposables.Column(PaddingModifiers.paddingAll(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1f), 16f), composer, 1) {
            RouteScreen.text(res.getString(R.string.on_device_ai_title), composer)
            // AdditionalModel comes after the catalog's models. Each model's group is keyed by its
            // id's hash so the work flow remembered inside it stays with that model.
            for (model in ModelCatalog.models + AdditionalModel) {
                composer.startGroup(model.id.hashCode())
                // The flow is remembered so each model keeps one subscription across
                // recompositions. Its initial empty list reads as not downloading until
                // WorkManager reports.
                val flow = Remember.remember(composer) { workManager.getWorkInfosForUniqueWorkFlow(workName(model)) }
                @Suppress("UNCHECKED_CAST")
                val work = Remember.collectAsState(composer, flow as kotlinx.coroutines.flow.Flow<*>, emptyList<WorkInfo>()).getValue() as List<WorkInfo>
                // Finished jobs, whether succeeded, failed or cancelled, stay in the list but no
                // longer count. Downloading is checked first, so a model whose files are partly
                // present still shows as downloading.
                val downloading = work.any { !it.state.isFinished }
                val installed = manager.modelStore.isInstalled(model)
                val status = when {
                    downloading -> res.getString(R.string.on_device_ai_downloading)
                    installed -> res.getString(R.string.on_device_ai_downloaded, Formatters.format(size(manager, model)))
                    else -> res.getString(R.string.on_device_ai_not_downloaded)
                }
                LayoutComposables.Row(SizeModifiers.fillMaxWidth(ModifierCompanion.Default, 1f), composer, 2) {
                    LayoutComposables.Column(ModifierCompanion.Default, composer, 3) {
                        RouteScreen.text(model.displayName(), composer)
                        RouteScreen.text(status, composer)
                    }
                    // No button is shown while a job runs, so neither a second download nor a
                    // delete can start during a transfer.
                    if (installed && !downloading) {
                        RouteScreen.button(res.getString(R.string.on_device_ai_delete), { deleting.setValue(model) }, composer, 4)
                    } else if (!downloading) {
                        RouteScreen.button(res.getString(R.string.on_device_ai_download), { download(workManager, model) }, composer, 5)
                    }
                }
                composer.endGroup(false)
            }
            val model = deleting.getValue() as LocalModel?
            if (model != null) {
                val cancel = slot { c -> RouteScreen.button(res.getString(R.string.on_device_ai_cancel), { deleting.setValue(null) }, c, 1) }
                val confirm = slot { c ->
                    RouteScreen.button(res.getString(R.string.on_device_ai_delete), {
                        deleting.setValue(null)
                        // MainScope is not tied to the composition, so the delete continues after
                        // the dialog leaves; the counter changes only after delete returns.
                        MainScope().launch {
                            manager.delete(model)
                            deletions.setValue(deletions.getValue() as Int + 1)
                        }
                    }, c, 2)
                }
                DialogKit.alertDialog(
                    { deleting.setValue(null) }, confirm, null, cancel, null, null,
                    FunctionDispatcher(DeleteConfirm(model.displayName(), size(manager, model)), 25.toByte()),
                    0L, 0L, 0L, 0L, null, composer, 0, 0, 0,
                )
            }
        }
    }

    /** A dialog's button slot. */
    private fun slot(content: (Composer) -> Unit) = object : Function2<Any?, Any?, Any?> {
        override fun invoke(composer: Any?, changed: Any?): Any? {
            content(composer as Composer)
            return Unit
        }
    }

    /** Starts the download of [model], unless one is running. */
    private fun download(workManager: WorkManager, model: LocalModel) {
        val request = OneTimeWorkRequestBuilder<ModelDownloadWorker>()
            .setInputData(workDataOf(ModelDownloadWorker.KEY_MODEL_ID to model.id))
            .build()
        // KEEP ignores the new request while a job with this name is unfinished, so repeated taps
        // start a single download. Names are per model, so different models can download at the
        // same time.
        workManager.enqueueUniqueWork(workName(model), ExistingWorkPolicy.KEEP, request)
    }

    private fun workName(model: LocalModel) = "model_download_${model.id}"

    /** The bytes the files of [model] take on disk. */
    private fun size(manager: LlamaModelManager, model: LocalModel) =
        model.files().sumOf { File(manager.modelStore.modelDir, it.fileName).length() }
}
