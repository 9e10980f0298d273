/*
 * Reacts to a status code on the shared PlayerOwner. start clears ready. onResult and stop both
 * treat 2000 as success: they mark the owner ready and ask its TSM client for applet status, and
 * they store any other code in application.initCount.
 */
package unnamed;

public final class PlayerStateListener implements Startable, ResultCallback {
    public final PlayerOwner owner;

    public PlayerStateListener(PlayerOwner playerOwner) {
        this.owner = playerOwner;
    }

    @Override
    public void start() {
        PlayerOwner me = owner;
        me.ready = false;
    }

    @Override
    public void onResult(int result) {
        PlayerOwner me = owner;
        if (2000 == result) {
            me.ready = true;
            try {
                // If the status request throws IllegalStateException, the client binds its service
                // instead.
                me.tsmClient.requestAppletStatus();
            } catch (IllegalStateException e) {
                me.tsmClient.bindTsmService();
            }
        } else {
            me.application.initCount = result;
        }
    }

    @Override
    public void stop() {
        PlayerOwner me = owner;
        // Unlike onResult, stop reads the code from the client itself.
        int result = me.tsmClient.getServiceStatus();
        if (2000 == result) {
            me.ready = true;
            try {
                me.tsmClient.requestAppletStatus();
            } catch (IllegalStateException e) {
                me.tsmClient.bindTsmService();
            }
        } else {
            me.application.initCount = result;
        }
    }
}
