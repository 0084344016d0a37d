/*
 * Wraps a RemovePagesFragment as a RemovePagesTask.Callback and adds no behavior beyond holding
 * it.
 */
package com.example.more_tools.fragment;

import tasks.RemovePagesTask;

public final class RemovePagesDialogCallback implements RemovePagesTask.Callback {
    public final RemovePagesFragment fragment;

    public RemovePagesDialogCallback(RemovePagesFragment fragment) {
        this.fragment = fragment;
    }
}
