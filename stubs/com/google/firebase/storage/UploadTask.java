/*
 * Stand-in for com.google.firebase.storage.UploadTask (Firebase Storage is not served here; see
 * FirebaseStorage): a Task that is already complete when it is handed out. It builds on the
 * app's shrunk Task c.c.a.a.h.g, the one Task over a real gms Task in the stand-ins.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends c.c.a.a.h.g<UploadTask.TaskSnapshot> {

    protected UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {

        protected TaskSnapshot() {
        }
    }
}
