/*
 * Provides two video lists to the UI: one from getServerVideoList, which needs a token, and a
 * string-keyed map from getYoutubeVideoList, whose token defaults to null. Both come from one
 * repository that shares the CompositeDisposable onCleared disposes.
 */
package `in`.valririx.viewmodels

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import `in`.valririx.model.VideoModel
import `in`.valririx.repositories.VideoListRepo

import io.reactivex.disposables.CompositeDisposable

class VideoListViewModel(private val args: Bundle?) : ViewModel() {
    private val videoListRepo: VideoListRepo = VideoListRepo()

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()


    private lateinit var videoListLiveData : LiveData<List<VideoModel>>
    private lateinit var youtubeVideoListLiveData : LiveData<Map<String,Any>>


    fun getVideoListObservable(context: Context,token: String) : LiveData<List<VideoModel>> {
        // Type arguments are erased at runtime, so this cast checks only that the result is a
        // LiveData; element types are not verified here.
        @Suppress("UNCHECKED_CAST")
        videoListLiveData = videoListRepo.getServerVideoList(context,compositeDisposable,token) as LiveData<List<VideoModel>>
        return videoListLiveData
    }

    fun getYoutubeVideoListObservable(token: String? = null) : LiveData<Map<String,Any>> {
        @Suppress("UNCHECKED_CAST")
        youtubeVideoListLiveData = videoListRepo.getYoutubeVideoList(compositeDisposable,token) as LiveData<Map<String,Any>>
        return youtubeVideoListLiveData
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }
}
