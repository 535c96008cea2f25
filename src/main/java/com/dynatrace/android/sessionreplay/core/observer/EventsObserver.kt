/*
 * Turns each tracking callback into a session replay event and queues it for the current visit,
 * attaching a saved screenshot when a bitmap is supplied. Every callback builds an event stamped
 * with its start time, often with UI metadata from the view and the masked flag, then passes it to
 * enqueueEvent. enqueueEvent requires a current visit id, then hops onto the context executor and
 * launches a coroutine on the main dispatcher. Bitmap wrapping, screenshot info lookup and
 * persisting all switch to the IO dispatcher. The screenshot fields are set on the event before
 * the track event task is queued, and the Espresso idling counter is raised before this
 * asynchronous work and lowered at its end.
 */
package com.dynatrace.android.sessionreplay.core.observer

import android.content.Context
import android.graphics.Bitmap

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.EspressoIdlingResource
import com.dynatrace.android.sessionreplay.core.TrackingState
import com.dynatrace.android.sessionreplay.core.executor.TaskManager
import com.dynatrace.android.sessionreplay.core.executor.saveLogTask
import com.dynatrace.android.sessionreplay.core.executor.trackEventTask
import com.dynatrace.android.sessionreplay.core.manager.ContextExecutor
import com.dynatrace.android.sessionreplay.core.usecases.event.TrackEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.SaveLogUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.SaveScreenshotUseCase
import com.dynatrace.android.sessionreplay.core.utils.BitmapWrapper
import com.dynatrace.android.sessionreplay.core.utils.DispatchersWrapper
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfoHelper
import com.dynatrace.android.sessionreplay.model.Checkpoint
import com.dynatrace.android.sessionreplay.model.DisplayViewEvent
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.EventType
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.FragmentEvent
import com.dynatrace.android.sessionreplay.model.GenericEvent
import com.dynatrace.android.sessionreplay.model.GestureEvent
import com.dynatrace.android.sessionreplay.model.InputEndEvent
import com.dynatrace.android.sessionreplay.model.InputKeystrokeEvent
import com.dynatrace.android.sessionreplay.model.InputStartEvent
import com.dynatrace.android.sessionreplay.model.KeyboardHiddenEvent
import com.dynatrace.android.sessionreplay.model.KeyboardPosition
import com.dynatrace.android.sessionreplay.model.KeyboardShownEvent
import com.dynatrace.android.sessionreplay.model.LifecycleAction
import com.dynatrace.android.sessionreplay.model.LifecycleEvent
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.NavigationEvent
import com.dynatrace.android.sessionreplay.model.NavigationType
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ResolutionEvent
import com.dynatrace.android.sessionreplay.model.ScrollEvent
import com.dynatrace.android.sessionreplay.model.TableReloadEvent
import com.dynatrace.android.sessionreplay.model.TouchEvent
import com.dynatrace.android.sessionreplay.model.UIMetadata
import com.dynatrace.android.sessionreplay.model.WebViewLoadEvent
import com.dynatrace.android.sessionreplay.tracking.model.FragmentMetadata
import com.dynatrace.android.sessionreplay.tracking.model.GestureMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputEndMetadata
import com.dynatrace.android.sessionreplay.tracking.model.InputStartMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeyboardMetadata
import com.dynatrace.android.sessionreplay.tracking.model.KeystrokeMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ResolutionMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ScrollMetadata
import com.dynatrace.android.sessionreplay.tracking.model.TouchMetadata
import com.dynatrace.android.sessionreplay.tracking.model.ViewMetadata
import com.dynatrace.android.sessionreplay.tracking.model.WebViewMetadata
import com.dynatrace.android.sessionreplay.tracking.observer.TrackingObserver

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements TrackingObserver by mapping each callback to an Event model; callbacks without a
 * bitmap parameter pass null, so no screenshot is taken for them.
 */
internal class EventsObserver(
    private val contextExecutor: ContextExecutor,
    private val trackingState: TrackingState,
    private val taskManager: TaskManager,
    private val screenshotInfoHelper: ScreenshotInfoHelper,
    private val saveScreenshotUseCase: SaveScreenshotUseCase,
    private val dispatchersWrapper: DispatchersWrapper = DispatchersWrapper(Dispatchers.Main, Dispatchers.IO)
) : TrackingObserver {

    /**
     * Shared by all enqueued events; the SupervisorJob keeps a failure in one launched coroutine
     * from cancelling the scope or its other children, and work starts on the main dispatcher.
     */
    private val coroutineScope = CoroutineScope(dispatchersWrapper.mainDispatcher + SupervisorJob())

    /**
     * Queues a task that saves a log line; used here only to record screenshot persistence
     * failures.
     */
    private fun enqueueLogTask(context: Context, log: Log) =
        taskManager.enqueueTask(context, saveLogTask(SaveLogUseCase.Params(log)))

    /**
     * Queues the task that tracks the event under the given visit id; this is the last step for
     * every event that has a visit id.
     */
    private fun enqueueTrackEventTask(context: Context, visitId: String, event: Event) =
        taskManager.enqueueTask(context, trackEventTask(TrackEventUseCase.Params(visitId, event)))

    /**
     * Runs the helper on the IO dispatcher and returns the full ScreenshotInfo, not just an id,
     * which persistImage then needs.
     */
    private suspend fun getScreenshotId(imageBytes: ByteArray): ScreenshotInfo {
        return withContext(dispatchersWrapper.ioDispatcher) {
            screenshotInfoHelper.getScreenshotInfo(imageBytes)
        }
    }

    /**
     * Saves the wrapped bitmap's bytes on the IO dispatcher; on success the returned
     * ScreenshotInfo supplies the id and size copied onto the event.
     */
    private suspend fun persistImage(imageInfo: ScreenshotInfo, bitmapWrapper: BitmapWrapper): Result<ScreenshotInfo, FileError> {
        return withContext(dispatchersWrapper.ioDispatcher) {
            saveScreenshotUseCase.start(SaveScreenshotUseCase.Params(imageInfo, bitmapWrapper.byteArray))
        }
    }

    /**
     * A null bitmap returns null at once without switching dispatcher; otherwise the BitmapWrapper
     * is built on the IO dispatcher.
     */
    private suspend fun wrapBitmap(bitmap: Bitmap?): BitmapWrapper? {
        return bitmap?.let {
            withContext(dispatchersWrapper.ioDispatcher) {
                BitmapWrapper(bitmap)
            }
        }
    }

    /**
     * Shared path for every callback: the event object is mutated here with screenshot fields, so
     * it must not be reused after being passed in.
     */
    private fun enqueueEvent(event: Event, bitmap: Bitmap?) {
        // Without a current visit id nothing is queued, only a warning is logged, and the idling
        // counter is left untouched.
        trackingState.getCurrentVisitId()?.let { currentVisitId ->
            EspressoIdlingResource.instance.increment()
            // The executor's lambda parameter it is the Context that both the log task and the
            // track event task are queued with.
            contextExecutor.execute {
                coroutineScope.launch {
                    // run makes the BitmapWrapper the receiver, so byteArray below and this refer
                    // to the wrapped bitmap; for a null bitmap the whole block is skipped.
                    wrapBitmap(bitmap)?.run {
                        val screenshotInfo = getScreenshotId(byteArray)
                        // getScreenshotId and persistImage run in sequence, because persisting
                        // needs the ScreenshotInfo computed from the same bytes.
                        when (val imageIdResult = persistImage(screenshotInfo, this)) {
                            is Result.Success -> {
                                event.screenshotSize = imageIdResult.data.size
                                event.screenshotId = imageIdResult.data.id
                            }
                            is Result.Error -> {
                                // On failure the event keeps no screenshot id or size but is still
                                // tracked; the message is logged locally and also saved as a log
                                // for the visit.
                                val message = "Error trying to persist screenshot to tmp for ${event.type} event: ${imageIdResult.error}"
                                DTLogger.shared.error(message)
                                enqueueLogTask(it, Log(visitId = currentVisitId, value = message))
                            }
                        }
                    }
                    // Queued only after any screenshot work finishes, so a successful save is
                    // already reflected in screenshotId and screenshotSize.
                    enqueueTrackEventTask(it, currentVisitId, event)
                    EspressoIdlingResource.instance.decrement()
                }
            }
        } ?: DTLogger.shared.warning("There is no valid visit id")
    }

    /**
     * Back, home and recents navigations share the same shape, differing only in NavigationType,
     * and carry no screenshot.
     */
    override fun onBackNavigation(time: Date) {
        enqueueEvent(NavigationEvent(NavigationType.BACK, startTime = time), null)
    }

    /**
     * Background and foreground transitions become LifecycleEvents with no view metadata or
     * screenshot.
     */
    override fun onBackground(time: Date) {
        enqueueEvent(LifecycleEvent(LifecycleAction.TO_BACKGROUND, startTime = time), null)
    }

    override fun onDisplay(time: Date, viewMetadata: ViewMetadata, masked: Boolean, bitmap: Bitmap?) {
        enqueueEvent(DisplayViewEvent(uIMetadata = viewMetadata.toUIMetadata(masked), startTime = time), bitmap)
    }

    override fun onForeground(time: Date) {
        enqueueEvent(LifecycleEvent(LifecycleAction.TO_FOREGROUND, startTime = time), null)
    }

    override fun onFragmentShown(
        time: Date,
        viewMetadata: ViewMetadata,
        masked: Boolean,
        fragmentMetadata: FragmentMetadata,
        bitmap: Bitmap?
    ) {
        enqueueEvent(
            FragmentEvent(
                uIMetadata = viewMetadata.toUIMetadata(masked),
                fragmentName = fragmentMetadata.name,
                startTime = time
            ),
            bitmap
        )
    }

    /**
     * type must exactly match the name of an EventType constant; Enum.valueOf throws
     * IllegalArgumentException for any other string, before anything is queued.
     */
    override fun onGenericEvent(time: Date, type: String, viewMetadata: ViewMetadata, masked: Boolean, bitmap: Bitmap?) {
        enqueueEvent(
            GenericEvent(
                eventType = EventType.valueOf(type),
                uIMetadata = viewMetadata.toUIMetadata(masked),
                startTime = time
            ),
            bitmap
        )
    }

    override fun onGesture(time: Date, gestureMetadata: GestureMetadata) {
        GestureEvent(startTime = time).let {
            gestureMetadata.checkpoints.forEach { metadata ->
                val duration = metadata.time - time.time
                it.addCheckpoint(Checkpoint(duration, metadata.x, metadata.y))
            }
            // Checkpoints are added in the order given by gestureMetadata before the event is
            // queued; the gesture is sent without a screenshot.
            enqueueEvent(it, null)
        }
    }

    override fun onHomeNavigation(time: Date) {
        enqueueEvent(NavigationEvent(NavigationType.HOME, startTime = time), null)
    }

    override fun onInputEnd(time: Date, viewMetadata: ViewMetadata, masked: Boolean, inputEndMetadata: InputEndMetadata, bitmap: Bitmap?) {

        val event = InputEndEvent(
            field = inputEndMetadata.field,
            value = inputEndMetadata.value,
            duration = inputEndMetadata.duration,
            name = inputEndMetadata.name,
            modificationId = inputEndMetadata.inputModificationId,
            uIMetadata = viewMetadata.toUIMetadata(masked),
            startTime = time
        )

        enqueueEvent(event, bitmap)
    }

    /**
     * Unlike input end and keystroke, input start takes no bitmap, so it never carries a
     * screenshot.
     */
    override fun onInputStart(time: Date, viewMetadata: ViewMetadata, masked: Boolean, inputStartMetadata: InputStartMetadata) {

        val event = InputStartEvent(
            field = inputStartMetadata.field,
            value = inputStartMetadata.value,
            name = inputStartMetadata.name,
            modificationId = inputStartMetadata.inputModificationId,
            uIMetadata = viewMetadata.toUIMetadata(masked),
            startTime = time
        )

        enqueueEvent(event, null)
    }

    override fun onKeyboardChange(
        time: Date,
        viewMetadata: ViewMetadata,
        masked: Boolean,
        keyboardMetadata: KeyboardMetadata,
        bitmap: Bitmap?
    ) {
        // Logs the open state of every keyboard change before building the event.
        DTLogger.shared.tracking("Keyboard change [isOpen: ${keyboardMetadata.isOpen}]")
        // isOpen picks the event type: only a shown keyboard records its position, built from the
        // metadata's x, y, width and height.
        val event = if (keyboardMetadata.isOpen) {
            KeyboardShownEvent(
                keyboardPosition = keyboardMetadata.run { KeyboardPosition(x, y, width, height) },
                uIMetadata = viewMetadata.toUIMetadata(masked),
                startTime = time
            )
        } else {
            KeyboardHiddenEvent(uIMetadata = viewMetadata.toUIMetadata(masked), startTime = time)
        }

        enqueueEvent(event, bitmap)
    }

    override fun onKeystroke(time: Date, viewMetadata: ViewMetadata, masked: Boolean, keystrokeMetadata: KeystrokeMetadata, bitmap: Bitmap?) {

        val event = InputKeystrokeEvent(
            keystrokeValue = keystrokeMetadata.keystrokeValue,
            modificationId = keystrokeMetadata.inputModificationId,
            uIMetadata = viewMetadata.toUIMetadata(masked),
            startTime = time
        )

        enqueueEvent(event, bitmap)
    }

    override fun onRecentsNavigation(time: Date) {
        enqueueEvent(NavigationEvent(NavigationType.RECENTS, startTime = time), null)
    }

    override fun onResolutionChange(
        time: Date,
        viewMetadata: ViewMetadata,
        masked: Boolean,
        resolutionMetadata: ResolutionMetadata,
        bitmap: Bitmap?
    ) {

        // Height and width come from the view metadata, so they repeat the view size also held in
        // the UI metadata.
        val event = ResolutionEvent(
            orientation = resolutionMetadata.orientation,
            height = viewMetadata.viewHeight,
            width = viewMetadata.viewWidth,
            uIMetadata = viewMetadata.toUIMetadata(masked),
            startTime = time
        )

        enqueueEvent(event, bitmap)
    }

    override fun onScroll(time: Date, viewMetadata: ViewMetadata, masked: Boolean, scrollMetadata: ScrollMetadata, bitmap: Bitmap?) {

        val event = ScrollEvent(
            x = scrollMetadata.x,
            y = scrollMetadata.y,
            uiMetadata = viewMetadata.toUIMetadata(masked),
            startTime = time
        )

        enqueueEvent(event, bitmap)
    }

    override fun onTableReload(time: Date, viewMetadata: ViewMetadata, masked: Boolean, bitmap: Bitmap?) {

        val event = TableReloadEvent(
            uiMetadata = viewMetadata.toUIMetadata(masked),
            startTime = time
        )

        enqueueEvent(event, bitmap)
    }

    /**
     * Touch events carry no view metadata or screenshot; systemTime is stored alongside the Date
     * start time.
     */
    override fun onTouch(time: Date, systemTime: Long, touchMetadata: TouchMetadata) {

        val event = TouchEvent(
            duration = touchMetadata.duration,
            x = touchMetadata.x,
            y = touchMetadata.y,
            systemTime = systemTime,
            startTime = time
        )

        enqueueEvent(event, null)
    }

    /**
     * The page url from the web view metadata is sent with the view's UI metadata and optional
     * screenshot.
     */
    override fun onWebViewLoad(time: Date, viewMetadata: ViewMetadata, masked: Boolean, webViewMetadata: WebViewMetadata, bitmap: Bitmap?) {

        val event = WebViewLoadEvent(
            url = webViewMetadata.url,
            uiMetadata = viewMetadata.toUIMetadata(masked),
            startTime = time
        )

        enqueueEvent(event, bitmap)
    }

    companion object {

        /**
         * Arguments are positional in the order height, width, x, y, masked; the masked flag comes
         * from the callback, not from ViewMetadata.
         */
        private fun ViewMetadata.toUIMetadata(masked: Boolean) = UIMetadata(
            viewHeight, viewWidth,
            positionX, positionY, masked
        )
    }
}
