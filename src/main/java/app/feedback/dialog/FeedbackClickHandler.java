/*
 * Callback interface with one no-argument onClick method for click notification.
 */
package app.feedback.dialog;

public interface FeedbackClickHandler {
    void onClick();
}
