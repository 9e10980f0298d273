package unnamed;

/** What a PayloadBuilder message holds; its callers use no member of it. */
public class Payload {
}
