package unnamed;

/** What a WriteRequest came from; its one caller passes none and no caller uses a member of it. */
public class UpdateRequest {
}
