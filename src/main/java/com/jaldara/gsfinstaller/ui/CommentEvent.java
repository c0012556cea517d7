package com.jaldara.gsfinstaller.ui;

/**
 * Posted on the App's EventBus when the user has answered the market score dialog.
 */
public class CommentEvent {
}
