package unnamed;

/** The partner service list of a page: the page that hosts it (ServiceClickListener reads it when a row is tapped). */
public final class ServiceListHolder {
    public final ServiceFragment hostFragment;

    public ServiceListHolder(ServiceFragment hostFragment) {
        this.hostFragment = hostFragment;
    }
}
