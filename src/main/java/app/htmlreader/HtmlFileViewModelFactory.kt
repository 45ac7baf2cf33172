/*
 * Creates the reader's view model and starts unpacking its HTML zip. The state is Loading at
 * first. A background task extracts the archive into a folder named after it unless that folder
 * already exists. It then posts SUCCESS or Error on the UI thread, based only on whether the
 * folder exists afterwards.
 */
package app.htmlreader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.utils.runOnBGThread
import com.evdarix.onereader.utils.runOnUiThread
import app.htmlreader.HtmlFileViewModel.State
import java.io.File

class HtmlFileViewModelFactory(
    private val htmlBox: HTMLBox, private val htmlFileDecompressProvider: HtmlFileDecompressProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(cls: Class<T>): T {
        val htmlFileViewModel = HtmlFileViewModel()
        val mutableLiveData = MutableLiveData<State>()
        htmlFileViewModel.mutableState = mutableLiveData
        htmlFileViewModel.state = mutableLiveData
        htmlFileViewModel.mutableState.value = State.Loading
        runOnBGThread {
            val zipFile = File(htmlBox.htmlZipFilePath)
            // For /books/a.zip this gives /books/a, so a folder left by an earlier run is reused
            // without extracting again.
            val unzippedDir = File(htmlBox.htmlZipFilePath.replace(".zip", ""))
            if (!unzippedDir.exists()) {
                try {
                    HtmlFileDecompressProvider.unzip(zipFile, unzippedDir);
                } catch (e: Exception) {
                    // Removing the partial folder makes the check below report Error, and a later
                    // open extracts again instead of reusing half-written files.
                    unzippedDir.deleteRecursively()
                }
            }
            // LiveData.value may only be set on the main thread, so the result is posted there.
            runOnUiThread {
                var result: HtmlFileViewModel.State;
                if (unzippedDir.exists()) {
                    result = HtmlFileViewModel.State.SUCCESS(unzippedDir);
                } else {
                    result = HtmlFileViewModel.State.Error;
                }
                mutableLiveData.value = result
            }
        }
        return htmlFileViewModel as T
    }
}
