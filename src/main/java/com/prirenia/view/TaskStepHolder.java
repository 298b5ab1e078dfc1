/*
 * Caches a task-step row's index, name, status and point views for rebinding.
 */
package com.prirenia.view;

import android.widget.TextView;

public class TaskStepHolder {

	TextView indexView;

	TextView nameView;

	TextView statusView;

	TextView pointView;
	
}
