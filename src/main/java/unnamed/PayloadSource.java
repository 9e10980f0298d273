package unnamed;

/** Where PayloadWrapper takes the payload it sets from. */
public interface PayloadSource {
    Payload getPayload();
}
