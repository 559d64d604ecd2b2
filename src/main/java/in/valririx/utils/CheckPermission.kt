/*
 * Runs a task only when a single runtime permission is available, and asks for it through Dexter
 * if needed. The task runs at once below API 23 or when the permission is already granted.
 * Otherwise Dexter requests it, and the task runs only from the granted callback. A denial shows
 * two toasts and never runs the task.
 */
package `in`.valririx.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

object CheckPermission {
    fun handlePermission(activity: AppCompatActivity, permission:String, handleTask:()->Unit){
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionChecker.checkSelfPermission(activity,permission)
                    != PermissionChecker.PERMISSION_GRANTED
            ) {
                Dexter.withActivity(activity)
                    .withPermission(permission)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                            handleTask()
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                            Toast.makeText(activity, "Permission Denied", Toast.LENGTH_SHORT)
                                .show()
                            Toast.makeText(
                                activity,
                                "Please allow the permission to access the feature",
                                Toast.LENGTH_SHORT
                            ).show()
                            // When the user chose not to be asked again, a new request cannot show
                            // a dialog, so this opens the app's system settings screen instead.
                            if (response!!.isPermanentlyDenied) {
                                val intent =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // The new-task flag starts the settings screen as its own task.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                val uri: Uri =
                                    Uri.fromParts("package", activity.packageName, null)
                                // A "package" URI with this app's name makes the details screen
                                // open for this app.
                                intent.data = uri
                                activity.startActivity(intent)
                            }

                            Log.d("permission", "denied")
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            request: PermissionRequest?,
                            token: PermissionToken?
                        ) {
                            // The request goes on without showing any rationale to the user first.
                            token?.continuePermissionRequest()
                        }
                    }).check()
            } else {
                handleTask()
            }
        }else{
            handleTask()
        }
    }
}
