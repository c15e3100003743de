package com.calvetec.qrscanner.camera

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvetec.qrscanner.barcodedetection.Barcode

/** The scan screen's state: where the workflow is, the code last found and whether the camera is running. */
class WorkflowModel : ViewModel() {

    val workflowState = MutableLiveData<WorkflowState>()
    val detectedBarcode = MutableLiveData<Barcode>()

    var isCameraLive = false
        private set

    enum class WorkflowState {
        NOT_STARTED,
        DETECTING,
        DETECTED,
        CONFIRMING,
        SEARCHING,
        SEARCHED
    }

    fun setWorkflowState(workflowState: WorkflowState) {
        this.workflowState.value = workflowState
    }

    fun markCameraLive() {
        isCameraLive = true
    }

    fun markCameraFrozen() {
        isCameraLive = false
    }
}
