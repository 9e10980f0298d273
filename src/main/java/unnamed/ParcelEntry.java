package unnamed;

/**
 * One partner login in a ParcelDocument: the partner's spid, the login id, password and extra
 * text, and raw, the stored data "id,password[,extra]" as the server hands it back.
 */
public final class ParcelEntry {
    public String spid;
    public String id;
    public String password;
    public String extra;
    public String raw;
}
