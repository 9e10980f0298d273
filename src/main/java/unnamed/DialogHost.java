package unnamed;

/** Something that asks the user to confirm; its controller hears the confirmation (TaskRunnable2 kind 4). */
public final class DialogHost {
    public final Controller controller;

    public DialogHost(Controller controller) {
        this.controller = controller;
    }

    public interface Controller {
        void onConfirmed();
    }
}
