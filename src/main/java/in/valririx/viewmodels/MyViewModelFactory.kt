/*
 * Creates ViewModels by reflection and passes a Bundle to each one. When an Application is
 * supplied, the target class must have an (Application, Bundle) constructor; otherwise it must
 * have a (Bundle) constructor, which is the shape HomeViewModel has. The CreationExtras argument
 * is ignored.
 */
package `in`.valririx.viewmodels

import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class MyViewModelFactory(private val args: Bundle?, private val application: Application? = null) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        try {
            return if (application != null) {
                modelClass.getDeclaredConstructor(
                    Application::class.java, Bundle::class.java
                ).newInstance(application, args)
            } else {
                modelClass.getDeclaredConstructor(Bundle::class.java).newInstance(args)
            }
        } catch (e: Exception) {
            Log.e(
                "MyViewModelFactory",
                "Could not create new instance of class " + modelClass.canonicalName
            )
            throw e
        }
    }
}
