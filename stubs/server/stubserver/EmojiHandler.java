package stubserver;

/** Stand-in server: /proxy/emoji/queryEmojis — the administrator's emojis from the data file. */
final class EmojiHandler extends GroupHandler {
    EmojiHandler(Store st, Views v) {
        super(st, v);
        on("queryEmojis", r -> ok(Json.getArray(st.data, "emojis")));
    }
}
