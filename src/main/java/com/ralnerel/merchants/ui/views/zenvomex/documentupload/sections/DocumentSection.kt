/*
 * Renders one collapsible card for a single merchant document, showing whether it is missing,
 * awaiting verification or verified, and, when no status exists, offering camera, gallery and file
 * pickers plus an upload button. createImageUri reserves a new JPEG entry in the shared image
 * collection so the camera has a uri to write into. copyUriToCacheFile copies the bytes behind a
 * content uri into the app cache. DocumentSection seeds its local state from parent-owned lists at
 * index, and routes every permission and picker result through launcher callbacks that write the
 * chosen uri and file back into that state. The upload button then hands the chosen file to the
 * caller's uploadDocument.
 */
package com.ralnerel.merchants.ui.views.zenvomex.documentupload.sections

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.InsertDriveFile
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ArrowDropUp
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.PhotoCameraBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.ui.actions2.ClickAction
import app.ui.actions2.ResultCallback
import app.ui.upload.LaunchWithPermission
import app.ui.upload.LauncherCallback
import app.ui.upload.SingleDocumentUpload
import app.ui.upload.UriResultHandler
import com.ralnerel.merchants.R
import com.ralnerel.merchants.network.models.response.document.status.DocumentStatusResponseItem
import com.ralnerel.merchants.ui.components.MerchantButton
import com.ralnerel.merchants.ui.components.MerchantCard
import com.ralnerel.merchants.ui.components.MerchantText
import com.ralnerel.merchants.ui.components.MerchantVector
import com.ralnerel.merchants.ui.theme.MerchantTheme
import com.ralnerel.merchants.ui.theme.defaultPadding
import com.ralnerel.merchants.ui.theme.fieldHeight
import com.ralnerel.merchants.ui.theme.green500
import com.ralnerel.merchants.ui.theme.padding8
import com.ralnerel.merchants.ui.theme.red500
import com.ralnerel.merchants.ui.theme.dark606
import com.ralnerel.merchants.ui.theme.shapes
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.io.copyTo

/**
 * Inserts an empty row into MediaStore's external image collection and returns its content uri;
 * the camera later fills it. The display name follows IMG_yyyyMMdd_HHmmss.jpg in the device
 * locale, so it only resolves to the second. If the resolver returns no uri, the non-null
 * assertion throws a NullPointerException instead of returning.
 */
fun createImageUri(context: Context): Uri {
    val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )}.jpg")
        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
    }
    return context.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
    )!!
}

/**
 * Copies the content behind uri into a file in context.cacheDir and returns that file. If no
 * descriptor can be opened, it returns File("") without touching the cache, and the rest of this
 * file treats File("") as meaning no file chosen. An existing cache file with the same name is
 * overwritten, because FileOutputStream truncates by default.
 */
fun copyUriToCacheFile(context: Context, uri: Uri): File {
    val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r", null) ?: return File("")
    val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)
    val cacheDir = context.cacheDir
    // The name comes from the DISPLAY_NAME column of the first row. A null cursor falls back to
    // the empty string.
    val fileName = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
        cursor.moveToFirst()
        cursor.getString(nameIndex)
    } ?: ""
    // Only the last path segment is used so a provided name cannot leave the cache directory
    val tempFile = File(cacheDir, File(fileName).name)
    val outputStream = FileOutputStream(tempFile)
    // kotlin.io copyTo reads the whole input in buffered chunks until end of stream. Both streams
    // are closed only after it returns.
    inputStream.copyTo(outputStream)
    inputStream.close()
    outputStream.close()
    return tempFile
}

/**
 * Parameters ending in State hold one entry per document, and index picks this section's entry.
 * index must be within the bounds of every list, or the first composition throws. uploadDocument
 * receives the scope, documentType, the chosen file, and the upload flag and status text it is
 * expected to update. downloadAgreementForm runs only after the storage permission result.
 */
@Composable
fun DocumentSection(
    index: Int,
    documentName: String,
    documentType: String,
    status: DocumentStatusResponseItem?,
    documentUploading: MutableState<List<Boolean>>,
    documentUploadStatus: MutableState<List<String>>,
    files: MutableState<List<File>>,
    uris: MutableState<List<Uri>>,
    uploadCollapsed: MutableState<List<Boolean>>,
    interactionSource: MutableInteractionSource,
    uploadDocument: (CoroutineScope, String, File, MutableState<Boolean>, MutableState<String>) -> Unit,
    downloadAgreementForm: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Each remember block runs only on first composition, so later changes to the parent lists at
    // index do not reach these local copies. uploadState uses plain remember, so after the
    // activity is recreated it is read again from documentUploading. The status text, uri and file
    // use rememberSaveable, so they survive recreation.
    val uploadState = remember { mutableStateOf(documentUploading.value[index]) }
    val uploadStatus = rememberSaveable { mutableStateOf(documentUploadStatus.value[index]) }
    // The uri and file are read through delegates in the UI below, while the State objects
    // themselves are handed to the result handlers. Writes from either side therefore land in the
    // same state.
    val documentUriState = rememberSaveable { mutableStateOf(uris.value[index]) }
    var documentUri by documentUriState
    val documentFileState = rememberSaveable { mutableStateOf(files.value[index]) }
    var documentFile by documentFileState

    // `TakePicture` writes into the uri it was launched with, so the result handler copies the
    // same `documentUri` that was assigned just before launch.
    val takePictureLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicture(),
        UriResultHandler(context, documentFileState, documentUriState)
    )

    // A null uri, as from a cancelled pick, leaves the current selection unchanged.
    val pickImage = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        UriResultHandler(documentFileState, context, documentUriState, 1)
    )

    // The result is accepted only when it is `RESULT_OK` and carries a data uri, so a cancel
    // leaves the current selection unchanged.
    val pickDocument = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        UriResultHandler(documentFileState, context, documentUriState, 2)
    )

    // On grant, a fresh MediaStore uri is stored in documentUri before takePictureLauncher starts,
    // so the capture result is matched against that uri. On denial, nothing changes.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            documentUri = createImageUri(context)
            takePictureLauncher.launch(documentUri)
        }
    }

    // On grant the PDF picker opens; a denial opens nothing.
    val storagePermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        LauncherCallback(pickDocument, 1)
    )

    // On grant the image picker opens; a denial opens nothing.
    val mediaPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        LauncherCallback(pickImage, 0)
    )

    // Arrow angle: 180 while the section is collapsed, 0 while expanded
    val arrowRotation = rememberSaveable { mutableFloatStateOf(if (uploadCollapsed.value[index]) 180f else 0f) }

    // The agreement form is downloaded only when the permission is granted.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ResultCallback(downloadAgreementForm, 1)
    )

    // The Animatable is seeded from the saved arrow angle. After recreation the arrow therefore
    // starts at its current position, 180 or 0, rather than animating from zero.
    val rotation = remember { Animatable(arrowRotation.floatValue) }

    // Whether the camera, gallery and files row is expanded. It uses plain remember, so it closes
    // again after recreation.
    val showMediaOptions = remember { mutableStateOf(false) }

    MerchantCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = padding8, bottom = 2.dp),
        elevation = 10.dp
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // indication = null removes the ripple on the header. The shared interactionSource is
            // passed in by the caller.
            Row(
                modifier = Modifier
                    .padding(defaultPadding)
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        // Flips this section's collapsed flag and swings the arrow between
                        // 180 (collapsed) and 0 (expanded).
                        onClick = DocumentSectionToggle(uploadCollapsed, coroutineScope, index, arrowRotation, rotation, 0)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                MerchantText(
                    text = documentName,
                    modifier = Modifier
                        .padding(vertical = defaultPadding)
                        .weight(1f),
                    color = MerchantTheme.colors.dark000lightFFF,
                    style = MerchantTheme.typography.sixteen700
                )

                // The counter reads (0/1) in red when no status exists, (1/1) in gray when the
                // document is uploaded but not verified, and (1/1) in green when it is verified.
                // Only status drives it, never the local selection.
                if (status == null) {
                    MerchantText(
                        text = "(0/1)",
                        modifier = Modifier.padding(vertical = defaultPadding),
                        color = red500,
                        style = MerchantTheme.typography.sixteen400
                    )
                } else if (!status.isVerified) {
                    MerchantText(
                        text = "(1/1)",
                        modifier = Modifier.padding(vertical = defaultPadding),
                        color = dark606,
                        style = MerchantTheme.typography.sixteen400
                    )
                } else {
                    MerchantText(
                        text = "(1/1)",
                        modifier = Modifier.padding(vertical = defaultPadding),
                        color = green500,
                        style = MerchantTheme.typography.sixteen400
                    )
                }

                // The arrow's angle comes from the Animatable, so a toggle animates the turn
                // instead of jumping.
                MerchantVector(
                    modifier = Modifier.rotate(rotation.value),
                    imageVector = Icons.Outlined.ArrowDropUp,
                    tint = MerchantTheme.colors.dark000lightFFF,
                    onClick = DocumentSectionToggle(uploadCollapsed, coroutineScope, index, arrowRotation, rotation, 1)
                )
            }

            // Visibility reads uploadCollapsed from the parent on each composition, unlike the
            // values copied into local state above. A toggle therefore takes effect through the
            // parent's list.
            AnimatedVisibility(
                visible = !uploadCollapsed.value[index],
                enter = fadeIn(initialAlpha = 0.3f) + expandVertically(expandFrom = Alignment.Top) + slideInVertically(),
                exit = fadeOut(targetAlpha = 0F) + shrinkVertically() + slideOutVertically()
            ) {
                // The body has three exclusive branches chosen by status: verified, uploaded and
                // waiting, or no status at all. Only the last one offers picking and uploading.
                if (status != null && status.isVerified) {
                    Row(
                        modifier = Modifier
                            .padding(
                                start = padding8,
                                end = padding8,
                                bottom = padding8
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        MerchantVector(
                            imageVector = Icons.Outlined.Check,
                            tint = green500,
                            onClick = {
                                documentUri = Uri.EMPTY
                            }
                        )

                        MerchantText(
                            text = stringResource(R.string.uploaded_and_verified),
                            modifier = Modifier
                                .padding(vertical = defaultPadding)
                                .weight(1f),
                            color = MerchantTheme.colors.dark000lightFFF,
                            style = MerchantTheme.typography.sixteen400
                        )
                    }
                } else if (status != null && !status.isVerified) {
                    // An uploaded but unverified document shows only the waiting message, with no
                    // way to replace it from this section.
                    Row(
                        modifier = Modifier
                            .padding(
                                start = padding8,
                                end = padding8,
                                bottom = padding8
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        MerchantText(
                            text = stringResource(R.string.uploaded_waiting_verification),
                            modifier = Modifier
                                .padding(vertical = defaultPadding)
                                .weight(1f),
                            color = MerchantTheme.colors.dark000lightFFF,
                            style = MerchantTheme.typography.sixteen400
                        )
                    }
                } else {
                    // This local rotation shadows the outer Animatable inside this branch and
                    // applies only to the add icon. It animates to 45 degrees while the media
                    // options are open and back to 0 when they close.
                    val rotation by animateFloatAsState(targetValue = if (showMediaOptions.value) 45f else 0f)

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The download row appears only for the agreement form type, matched
                        // case-insensitively, so "agreementform" also qualifies. A tap requests
                        // WRITE_EXTERNAL_STORAGE, and the request's result decides through
                        // permissionLauncher whether downloadAgreementForm runs.
                        if (documentType.equals(other = "AgreementForm", ignoreCase = true)) {
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = padding8)
                                    .padding(bottom = padding8)
                                    .clickable(
                                        onClick = {
                                            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        }
                                    ),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                MerchantVector(
                                    imageVector = Icons.Outlined.Download,
                                    tint = MerchantTheme.colors.dark606lightCCC
                                )

                                MerchantText(
                                    text = stringResource(R.string.download_agreement_form),
                                    modifier = Modifier
                                        .padding(vertical = defaultPadding)
                                        .padding(start = padding8)
                                        .weight(1f),
                                    color = MerchantTheme.colors.dark000lightFFF,
                                    style = MerchantTheme.typography.sixteen400
                                )
                            }
                        }

                        // The selected-file row is shown whenever a uri is held, whether it came
                        // from the camera, the gallery or the file picker. Uri.EMPTY marks no
                        // selection.
                        AnimatedVisibility(visible = documentUri != Uri.EMPTY) {
                            Row(
                                modifier = Modifier.padding(
                                    start = padding8,
                                    end = padding8,
                                    bottom = padding8
                                ),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                MerchantVector(
                                    imageVector = Icons.Outlined.FileUpload,
                                    tint = MerchantTheme.colors.dark000lightFFF,
                                    onClick = {
                                    }
                                )

                                Column(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = padding8)
                                ) {
                                    // Shows the name of the cached file, not of the uri. When a
                                    // uri is set but the file has not been filled yet, the empty
                                    // file name shows as blank.
                                    MerchantText(
                                        text = documentFile.name ?: "",
                                        color = MerchantTheme.colors.dark000lightFFF,
                                        style = MerchantTheme.typography.sixteen700
                                    )

                                    // uploadStatus is the same state handed to
                                    // SingleDocumentUpload, so text set during an upload appears
                                    // here. An empty string hides the line.
                                    if (uploadStatus.value.isNotEmpty()) {
                                        MerchantText(
                                            text = uploadStatus.value,
                                            color = dark606,
                                            style = MerchantTheme.typography.fourteen400
                                        )
                                    }
                                }

                                // Clearing both markers hides this row, because the uri is back to
                                // Uri.EMPTY, and disables the upload button, because the file is
                                // back to File("").
                                MerchantVector(
                                    imageVector = Icons.Outlined.Delete,
                                    tint = MerchantTheme.colors.dark000lightFFF,
                                    onClick = {
                                        documentUri = Uri.EMPTY
                                        documentFile = File("")
                                    }
                                )
                            }
                        }

                        // The pill holds the add toggle and, when open, the three source choices
                        // side by side.
                        MerchantCard(
                            modifier = Modifier.padding(horizontal = padding8),
                            shape = shapes.extraLarge,
                            elevation = 10.dp
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Tapping the add icon flips showMediaOptions, which both expands
                                // the options row and turns this icon 45 degrees.
                                MerchantVector(
                                    modifier = Modifier
                                        .background(
                                            color = MerchantTheme.colors.lightFFFdark000,
                                            shape = shapes.extraLarge
                                        )
                                        .padding(padding8)
                                        .rotate(rotation),
                                    imageVector = Icons.Outlined.Add,
                                    tint = MerchantTheme.colors.green439,
                                    onClick = {
                                        showMediaOptions.value = !showMediaOptions.value
                                    }
                                )

                                // The options slide in from the start edge and expand
                                // horizontally. Each of the three blocks takes an equal share of
                                // the width through weight(1f).
                                AnimatedVisibility(
                                    visible = showMediaOptions.value,
                                    enter = slideInHorizontally() + expandHorizontally(expandFrom = Alignment.Start) + fadeIn(initialAlpha = 0.3f),
                                    exit = slideOutHorizontally() + shrinkHorizontally() + fadeOut()
                                ) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // With camera permission the uri is created and the
                                        // camera opens; otherwise only the permission is asked,
                                        // and its grant opens the camera.
                                        MediaBlock(
                                            Modifier.weight(1f), Icons.Outlined.CameraAlt, "Camera",
                                            ClickAction(context, documentUriState, takePictureLauncher, cameraPermissionLauncher, 2)
                                        )

                                        // Images are picked directly from Android 13 on, earlier
                                        // only with READ_EXTERNAL_STORAGE (asked for if missing).
                                        MediaBlock(
                                            Modifier.weight(1f), Icons.Outlined.PhotoCameraBack, "Gallery",
                                            LaunchWithPermission(context, pickImage, mediaPermissionLauncher, 0)
                                        )

                                        // PDF documents, likewise with READ_EXTERNAL_STORAGE only below Android 13.
                                        MediaBlock(
                                            Modifier.weight(1f), Icons.AutoMirrored.Outlined.InsertDriveFile, "Files",
                                            LaunchWithPermission(context, pickDocument, storagePermissionLauncher, 1)
                                        )
                                    }
                                }
                            }
                        }

                        // The button is enabled only when a file other than File("") is held and
                        // no upload is running, and it shows its loading state for as long as
                        // uploadState is true. File equality compares paths, so any non-empty path
                        // counts as a chosen file.
                        MerchantButton(
                            // Marks this section as uploading before the call, so the button is
                            // disabled until the upload reports back.
                            onClick = SingleDocumentUpload(
                                uploadState,
                                uploadDocument,
                                coroutineScope,
                                documentType,
                                documentFileState,
                                uploadStatus
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(padding8)
                                .height(fieldHeight),
                            enabled = documentFile != File("") && !uploadState.value,
                            text = R.string.upload,
                            loading = uploadState.value
                        )
                    }
                }
            }
        }
    }
}
