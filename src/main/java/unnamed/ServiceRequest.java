package unnamed;

/** A request whose body is JSON made elsewhere (ptr_svcDel: the spid document). */
public final class ServiceRequest extends ConfigEntry {
    public final int mode;
    public String payload;

    public ServiceRequest(int mode) {
        this.mode = mode;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public String toJson() {
        return payload;
    }
}
