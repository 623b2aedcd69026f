/*
 * Stand-in for application.ApplicationBase, the base Application class of the app's process library (not in the
 * first commit): a plain Application.
 */
package application;

import android.app.Application;

public class ApplicationBase extends Application {
}
