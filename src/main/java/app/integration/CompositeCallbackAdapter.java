/*
 * Implements many single-method callback interfaces from Compose text and color, Firebase and the
 * data transport runtime in one class. The kind fixed at construction picks the branch taken by
 * extract, handle and invoke. The other methods ignore kind: adjust builds a selection from raw
 * handle offsets, apply turns a Crashlytics report into UTF-8 JSON bytes, and b rebuilds a CCT
 * request for a redirect. filter leaves text unchanged, onFailure logs a settings fetch error and
 * processRegistrar returns a registrar's components.
 */
package app.integration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionLayout;
import androidx.compose.ui.graphics.colorspace.ColorSpaceKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;
import androidx.customview.poolingcontainer.PoolingContainerListener;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import transport.CctBackendRequest;
import transport.CctBackendResponse;
import app.util.RowLayoutHelper;

import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

public final class CompositeCallbackAdapter implements FirebaseAppLifecycleListener, DoubleFunction, RetryStrategy, TransportScheduleCallback, PoolingContainerListener, VisualTransformation, LibraryVersionComponent.VersionExtractor, ComponentRegistrarProcessor, Deferred.DeferredHandler, OnFailureListener, Transformer, SelectionAdjustment {
    /**
     * Selects which callback behaviour this instance provides.
     */
    private final int kind;

    /**
     * kind is stored as given. The values tested below are 1 and 2 (invoke), 8, 9 and 10 (extract)
     * and 13 (handle). Any other value takes each method's default branch.
     */
    public CompositeCallbackAdapter(int kind) {
        this.kind = kind;
    }

    private final void registerProvider(final Provider provider) {
    }

    @Override
    public Selection adjust(final SelectionLayout layout) {
        // The start anchor uses the start info's raw start handle offset and the end anchor uses
        // the end info's raw end handle offset, with no snapping to words or lines.
        final Selection.AnchorInfo start = layout.getStartInfo()
                .anchorForOffset(layout.getStartInfo().getRawStartHandleOffset());
        final Selection.AnchorInfo end = layout.getEndInfo()
                .anchorForOffset(layout.getEndInfo().getRawEndHandleOffset());
        // handlesCrossed is true only when the layout reports CROSSED; COLLAPSED and NOT_CROSSED
        // both give false.
        final Selection selection = new Selection(start, end,
                layout.getCrossStatus() == CrossStatus.CROSSED);
        return selection;
    }

    @Override
    public Object apply(Object input) {
        // Input must be a CrashlyticsReport, or the cast throws ClassCastException. It is rendered
        // by reportToJson on DataTransportCrashlyticsReportSender.b, and the JSON is encoded as
        // UTF-8.
        CrashlyticsReport report = (CrashlyticsReport) input;
        String json = DataTransportCrashlyticsReportSender.b.reportToJson(report);
        return json.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Returns a request aimed at the redirect target, or null when the response carries no redirect.
     */
    public Object b(Object input, Object result) {
        // Input must be a CctBackendRequest and result a CctBackendResponse, or the casts throw
        // ClassCastException.
        CctBackendRequest request = (CctBackendRequest) input;
        CctBackendResponse response = (CctBackendResponse) result;
        URL redirectUrl = response.redirectUrl;
        CctBackendRequest redirected;
        if (redirectUrl != null) {
            Logging.d("CctTransportBackend", "Following redirect to: %s", redirectUrl);
            BatchedLogRequest logRequest = request.logRequest;
            String apiKey = request.apiKey;
            URL target = response.redirectUrl;
            // The new request keeps the original log batch and API key; only the URL changes to
            // the redirect target.
            redirected = new CctBackendRequest(target, logRequest, apiKey);
            return redirected;
        }

        redirected = null;
        return redirected;
    }

    @Override
    public String extract(Object input) {
        // Picks the value by kind: 8 gives the target SDK, 9 the min SDK, 10 the device form
        // factor, and any other kind the installer package name. Every branch returns an empty
        // string when the value is unavailable.
        int i = kind;
        Context context = (Context) input;
        switch (i) {
            case 8: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion)
                        : "";
            }
            case 9: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an
                // empty string.
                if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                    return String.valueOf(applicationInfo.minSdkVersion);
                }
                return "";
            }
            case 10: {
                int version = Build.VERSION.SDK_INT;
                // The checks run in order and the first match wins, so a device reporting both
                // television and watch features yields tv. Automotive is tested only on API 23 and
                // up, and embedded only on API 26 and up.
                if (context.getPackageManager()
                        .hasSystemFeature("android.hardware.type.television")) {
                    return "tv";
                } else if (context.getPackageManager()
                        .hasSystemFeature("android.hardware.type.watch")) {
                    return "watch";
                } else if (version >= 23 && context.getPackageManager()
                        .hasSystemFeature("android.hardware.type.automotive")) {
                    return "auto";
                } else return version >= 26 && context.getPackageManager()
                        .hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
            }
            default: {
                String packageName = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
                // getInstallerPackageName returns null when no installer is recorded, such as for
                // sideloaded apps. In that case the result is an empty string rather than the
                // value from FirebaseCommonRegistrar.a.
                if (packageName != null) {
                    return FirebaseCommonRegistrar.a(packageName);
                }
                return "";
            }
        }
    }

    @Override
    public TransformedText filter(AnnotatedString text) {
        // Identity transformation: the same text is returned with a mapping that sends each offset
        // to itself, so cursor positions need no translation.
        return new TransformedText(text, OffsetMapping.Companion.a.getIdentity());
    }

    @Override
    public void handle(Provider provider) {
        // Kind 13 returns without touching the provider. Every other kind reads the provider and
        // passes the value to RowLayoutHelper.checkAbsent, then throw null raises a
        // NullPointerException.
        switch (this.kind) {
            case 13:
                return;
            default:
                Object value = provider.get();
                RowLayoutHelper.checkAbsent(value);
                throw null;
        }
    }

    @Override
    public double invoke(double value) {
        double result;
        // Kinds 1 and 2 evaluate the transfer curve with the sRGB parameters 1/1.055, 0.055/1.055,
        // 1/12.92, threshold 0.04045 and exponent 2.4. Kind 1 uses absRcpResponse and kind 2 uses
        // absResponse. Any other kind returns the input unchanged.
        switch (this.kind) {
            case 1:
                ColorSpaces colorSpaces = ColorSpaces.a;
                result = ColorSpaceKt.absRcpResponse(value, 0.9478672985781991D, 0.05213270142180095D,
                        0.07739938080495357D, 0.04045D, 2.4D);
                break;
            case 2:
                ColorSpaces spaces = ColorSpaces.a;
                // Worked example for kind 2: input 0.5 is above 0.04045, so the result is
                // (0.5/1.055 + 0.055/1.055)^2.4 ≈ 0.5261^2.4 ≈ 0.214.
                result = ColorSpaceKt.absResponse(value, 0.9478672985781991D, 0.05213270142180095D,
                        0.07739938080495357D, 0.04045D, 2.4D);
                break;
            default:
                Rgb.Companion companion = Rgb.r;
                result = value;
        }

        return result;
    }

    @Override
    public void onFailure(Exception e) {
        // Logs the failure at error level through the Crashlytics logger; the exception is not
        // rethrown.
        Logger logger = Logger.getLogger();
        logger.e("Error fetching settings.", e);
    }

    /**
     * Scheduling outcomes, including a non-null exception, are ignored.
     */
    @Override
    public void onSchedule(Exception e) {
    }

    @Override
    public List processRegistrar(ComponentRegistrar registrar) {
        // Returns the registrar's components as they are, without filtering or wrapping.
        return registrar.getComponents();
    }

    /**
     * Only sets kind to 15, which no method tests, so extract, handle and invoke all take their
     * default branches. The listener argument is not stored.
     */
    public CompositeCallbackAdapter(CrashlyticsRemoteConfigListener listener) {
        this.kind = 15;
    }
}
