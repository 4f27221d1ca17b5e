package stubserver;

/** Stand-in server: /proxy/userConfig/notInterest hides a channel post from the user's feed. */
final class UserConfigHandler extends GroupHandler {
    UserConfigHandler(Store st, Views v) {
        super(st, v);
        on("notInterest", r -> {
            long detailId = r.num("channelDetailId");
            if (st.get("detail", detailId) == null) return fail("内容不存在");
            st.insert("hidden", "hiddenId", Json.object("userId", r.userId(), "detailId", detailId));
            return ok();
        });
    }
}
