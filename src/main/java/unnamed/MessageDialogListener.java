package unnamed;

/**
 * Receives the button a MessageDialog was closed with.
 */
public interface MessageDialogListener {
    void onClick(MessageDialog dialog, int which);
}
