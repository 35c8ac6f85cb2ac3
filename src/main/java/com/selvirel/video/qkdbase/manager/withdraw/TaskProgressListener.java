package com.selvirel.video.qkdbase.manager.withdraw;

import com.selvirel.sdk.user.model.TaskProgressModel;

/**
 * Hears the progress of a large-reward step's unlock task.
 */
public interface TaskProgressListener {

    /**
     * Called each time progress is shown for the step bound to the page: at binding, and after
     * each answer for that step.
     */
    void onProgress(TaskProgressModel progressModel);
}
