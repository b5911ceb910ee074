/*
 * Stand-in for the app's REST server, for tests and the start command: the endpoints of api.md §5
 * over in-memory state (a Gson tree loaded from standin-data.json). StandInServer does the HTTP.
 */
package com.zallanor.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

final class StandInApi {

    /** One request, as the endpoints see it. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers;
        JsonObject json = new JsonObject();
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String[] groups;
        JsonObject user;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
        }

        int id(int group) {
            return Integer.parseInt(groups[group]);
        }

        boolean isMultipart() {
            return headers.getOrDefault("content-type", "").startsWith("multipart/");
        }
    }

    record Upload(String fileName, byte[] bytes) {
    }

    /** An application error: answered as {"success":false,"error":{"code","message"}}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final int PAGE_SIZE = 5;
    private static final int CRASH_QUEUE_POINTS = 50;
    private static final int POINTS_PER_ENTRY = 10;
    /** Entries a right guess earns, by guess category. */
    private static final Map<String, Integer> ENTRIES = Map.of("gold", 3, "silver", 2, "bronze", 1, "free", 1);
    private static final String NOT_JOINED = "You have to join the channel first.";

    final String mBase;
    final Map<String, byte[]> mUploads = new HashMap<>();
    boolean mPaid;
    boolean mGatewayDown;
    String mForceVersion;
    boolean mEmptyReplies;
    private JsonObject mDb;

    StandInApi(String base) {
        mBase = base;
        reset();
    }

    void reset() {
        try (InputStream in = StandInApi.class.getResourceAsStream("/standin-data.json")) {
            String text = new String(Objects.requireNonNull(in, "standin-data.json").readAllBytes(),
                    StandardCharsets.UTF_8);
            mDb = JsonParser.parseString(text.replace("{base}", mBase)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mUploads.clear();
        mPaid = false;
        mGatewayDown = false;
        mForceVersion = null;
        mEmptyReplies = false;
    }

    JsonObject answer(Call c) {
        try {
            return mEmptyReplies ? new JsonObject() : route(c);
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            return error(500, "Server error: " + e);
        }
    }

    private JsonObject route(Call c) {
        if (on(c, "POST", "users")) return signUp(c);
        if (on(c, "POST", "users/sign_in")) return "fb".equals(str(c.json, "provider")) ? fbSignIn(c) : signIn(c);
        if (on(c, "PUT", "users/password")) return resetPassword(c);
        if (on(c, "POST", "api/v1/user/forgot_password")) return forgotPassword(c);
        if (on(c, "POST", "api/v1/user/resend_confirmation")) return resendConfirmation(c);
        if (on(c, "GET", "api/v1/configuration")) return ok("force_update", mForceVersion != null
                && compareVersions(c.query.getOrDefault("android_version", ""), mForceVersion) < 0);
        if (!c.path.startsWith("api/v1/")) throw new Fail(404, "Not found: " + c.method + " " + c.path);

        c.user = authenticate(c);
        if (on(c, "GET", "api/v1/user")) return me(c);
        if (on(c, "PUT", "api/v1/user")) return c.isMultipart() ? updateProfile(c) : changePassword(c);
        if (on(c, "GET", "api/v1/user/awards")) return awards(c);
        if (on(c, "PUT", "api/v1/device")) return ok("device", saveDevice(c.user, obj(c.json, "device")).deepCopy());
        if (on(c, "DELETE", "api/v1/device/(\\d+)")) return delete(c, "devices", "user_id", "Device not found.");
        if (on(c, "GET", "api/v1/channels")) return ok("channels", array(all("channels").map(JsonObject::deepCopy)));
        if (on(c, "POST", "api/v1/channels/(\\d+)/join")) return join(c);
        if (on(c, "GET", "api/v1/channels/(\\d+)/entries")) return entries(c);
        if (on(c, "PUT", "api/v1/channels/(\\d+)/crash_queue")) return crashQueue(c);
        if (on(c, "GET", "api/v1/channels/(\\d+)/fan_queue")) return fanQueue(c);
        if (on(c, "PUT", "api/v1/channels/(\\d+)/end_session")) return endSession(c);
        if (on(c, "GET", "api/v1/channels/(\\d+)/rewards")) return rewards(c);
        if (on(c, "POST", "api/v1/channels/(\\d+)/rewards")) return createReward(c);
        if (on(c, "PUT", "api/v1/channels/(\\d+)/rewards/(\\d+)")) return updateReward(c);
        if (on(c, "POST", "api/v1/channels/(\\d+)/rewards/(\\d+)/request_reward")) return requestReward(c);
        if (on(c, "GET", "api/v1/channels/(\\d+)/challenges")) return hostChallenges(c);
        if (on(c, "GET", "api/v1/channels/(\\d+)/challenges/open")) return openChallenges(c);
        if (on(c, "POST", "api/v1/channels/(\\d+)/challenges")) return createChallenge(c);
        if (on(c, "PUT", "api/v1/channels/(\\d+)/challenges/(\\d+)")) return updateChallenge(c);
        if (on(c, "POST", "api/v1/free_plays")) return freePlay(c);
        if (on(c, "POST", "api/v1/guesses")) return createGuess(c);
        if (on(c, "GET", "api/v1/participants/(\\d+)/trivia_rounds/active")) return activeTrivia(c);
        if (on(c, "GET", "api/v1/participants/(\\d+)/trivia_rounds")) return triviaRounds(c);
        if (on(c, "PUT", "api/v1/participants/(\\d+)/trivia_rounds/(\\d+)")) return submitTrivia(c);
        if (on(c, "GET", "api/v1/participants/(\\d+)/trivia_rounds/(\\d+)/status")) return triviaStatus(c);
        if (on(c, "GET", "api/v1/products")) return ok("token", clientToken(),
                "products", array(all("products").map(JsonObject::deepCopy)));
        if (on(c, "POST", "api/v1/orders")) return order(c);
        if (on(c, "GET", "api/v1/orders/braintree_token")) {
            if (mGatewayDown) throw new Fail(503, "The payment gateway is unavailable.");
            return ok("token", clientToken());
        }
        if (on(c, "GET", "api/v1/payment_methods")) return ok("payment_methods",
                array(all("payment_methods").filter(m -> owns(c, m)).map(JsonObject::deepCopy)));
        if (on(c, "POST", "api/v1/payment_methods")) return addPaymentMethod(c);
        if (on(c, "DELETE", "api/v1/payment_methods/(\\d+)")) {
            return delete(c, "payment_methods", "user_id", "Payment method not found.");
        }
        throw new Fail(404, "Not found: " + c.method + " " + c.path);
    }

    private static boolean on(Call c, String method, String regex) {
        Matcher m = Pattern.compile(regex).matcher(c.path);
        if (!c.method.equals(method) || !m.matches()) return false;
        c.groups = new String[m.groupCount() + 1];
        for (int i = 0; i <= m.groupCount(); i++) c.groups[i] = m.group(i);
        return true;
    }

    // ---- Account ----

    private JsonObject signUp(Call c) {
        if (c.json == null || !c.json.has("user")) throw new Fail(400, null);
        JsonObject body = obj(c.json, "user");
        String name = str(body, "full_name");
        String email = str(body, "email") == null ? "" : str(body, "email").trim();
        String password = str(body, "password");
        if (blank(name)) throw new Fail(422, "Full name can't be blank.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(422, "Email is invalid.");
        if (password == null || password.length() < 6) throw new Fail(422, "Password is too short (minimum is 6 characters).");
        if (userByEmail(email) != null) throw new Fail(422, "Email has already been taken.");
        JsonObject user = newMember(name.trim(), email, false);
        user.addProperty("password", password);
        user.addProperty("reset_token", UUID.randomUUID().toString());
        return ok("message", "A message with a confirmation link has been sent to your email address.");
    }

    private JsonObject signIn(Call c) {
        JsonObject body = obj(c.json, "user");
        JsonObject user = userByEmail(str(body, "email"));
        String password = str(body, "password");
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            throw new Fail(401, "Invalid email or password.");
        }
        if (!bool(user, "confirmed")) throw new Fail(401, "You have to confirm your email address before continuing.");
        return signedIn(c, user);
    }

    /** The Facebook access token names the account: a new token makes a new confirmed member. */
    private JsonObject fbSignIn(Call c) {
        String fbToken = str(c.json, "access_token");
        if (blank(fbToken)) throw new Fail(401, "Invalid Facebook access token.");
        JsonObject user = find("users", u -> fbToken.equals(str(u, "fb_token")));
        if (user == null) {
            user = newMember("Facebook Member", "fb-" + nextId("users") + "@members.example", true);
            user.addProperty("fb_token", fbToken);
        }
        return signedIn(c, user);
    }

    private JsonObject signedIn(Call c, JsonObject user) {
        if (bool(user, "deactivated")) throw new Fail(726, "Your account has been deactivated.");
        tokenOf(user);
        if (c.json.has("device")) saveDevice(user, obj(c.json, "device"));
        return ok("user", userView(user, true));
    }

    /** A reset by token also confirms the account: the link proves the address. */
    private JsonObject resetPassword(Call c) {
        JsonObject body = obj(c.json, "user");
        String token = str(body, "reset_password_token");
        JsonObject user = token == null ? null : find("users", u -> token.equals(str(u, "reset_token")));
        if (user == null) throw new Fail(422, "Reset password token is invalid.");
        user.addProperty("password", newPassword(body));
        user.remove("reset_token");
        user.addProperty("confirmed", true);
        return ok("message", "Your password has been changed successfully.");
    }

    private JsonObject forgotPassword(Call c) {
        JsonObject user = userByEmail(str(obj(c.json, "user"), "email"));
        if (user == null) throw new Fail(404, "Email not found.");
        user.addProperty("reset_token", UUID.randomUUID().toString());
        return ok("message", "You will receive an email with instructions on how to reset your password in a few minutes.");
    }

    private JsonObject resendConfirmation(Call c) {
        JsonObject user = userByEmail(str(obj(c.json, "user"), "email"));
        if (user == null) throw new Fail(404, "Email not found.");
        if (bool(user, "confirmed")) throw new Fail(422, "Email was already confirmed, please try signing in.");
        return ok("message", "You will receive an email with instructions for how to confirm your email address in a few minutes.");
    }

    private JsonObject authenticate(Call c) {
        String token = c.headers.get("authorization");
        String email = c.headers.get("x-user-email");
        JsonObject user = token == null || email == null ? null
                : find("users", u -> token.equals(str(u, "token")) && email.equalsIgnoreCase(str(u, "email")));
        if (user == null) throw new Fail(401, "You need to sign in or sign up before continuing.");
        if (bool(user, "deactivated")) throw new Fail(726, "Your account has been deactivated.");
        return user;
    }

    private JsonObject me(Call c) {
        JsonObject user = c.user;
        JsonObject participant = participantOf(user);
        JsonObject channel = isHost(user) ? hostChannel(user)
                : participant == null ? null : byId("channels", num(participant, "channel_id"));
        JsonObject counts = new JsonObject();
        for (String category : new String[]{"top_fan", "winner"}) {
            counts.addProperty(category, all("awards")
                    .filter(a -> owns(c, a) && category.equals(str(a, "category"))).count());
        }
        return ok("user", userView(user, true), "channel", channel == null ? null : channel.deepCopy(),
                "inventory", inventory(user).deepCopy(),
                "participant", participant == null ? null : participantView(participant), "awards", counts);
    }

    private JsonObject updateProfile(Call c) {
        JsonObject user = c.user;
        String name = c.fields.get("user[full_name]");
        // A host's form has no name field and sends it blank: a blank name keeps the stored one.
        if (!blank(name)) user.addProperty("full_name", name.trim());
        if (c.files.containsKey("user[photo]")) user.addProperty("photo", store(c.files.get("user[photo]")));
        JsonObject channel = isHost(user) ? hostChannel(user) : null;
        if (channel == null) return ok("user", userView(user, true));
        String channelName = c.fields.get("channel[name]");
        if (channelName != null) {
            if (blank(channelName)) throw new Fail(422, "Channel name can't be blank.");
            channel.addProperty("name", channelName.trim());
        }
        if (c.fields.containsKey("channel[contest_details]")) {
            channel.addProperty("contest_details", c.fields.get("channel[contest_details]"));
        }
        if (c.files.containsKey("channel[image]")) channel.addProperty("image", store(c.files.get("channel[image]")));
        return ok("user", userView(user, true), "channel", channel.deepCopy());
    }

    private JsonObject changePassword(Call c) {
        JsonObject body = obj(c.json, "user");
        if (!Objects.equals(str(body, "current_password"), str(c.user, "password"))) {
            throw new Fail(422, "Current password is invalid.");
        }
        c.user.addProperty("password", newPassword(body));
        return ok("user", userView(c.user, true));
    }

    private static String newPassword(JsonObject body) {
        String password = str(body, "password");
        if (password == null || password.length() < 6) throw new Fail(422, "Password is too short (minimum is 6 characters).");
        if (!password.equals(str(body, "password_confirmation"))) {
            throw new Fail(422, "Password confirmation doesn't match Password.");
        }
        return password;
    }

    private JsonObject awards(Call c) {
        return ok("awards", array(all("awards").filter(a -> owns(c, a)).map(a -> {
            JsonObject award = new JsonObject();
            JsonObject channel = byId("channels", num(a, "channel_id"));
            award.addProperty("id", num(a, "id"));
            award.addProperty("category", str(a, "category"));
            award.add("channel", channel == null ? JsonNull.INSTANCE : channel.deepCopy());
            award.addProperty("created_at", str(a, "created_at"));
            return award;
        })));
    }

    /** Registers the push token of a device, or updates the user's device that has it. */
    private JsonObject saveDevice(JsonObject user, JsonObject body) {
        String pushToken = str(body, "push_token");
        JsonObject device = find("devices", d -> num(d, "user_id") == num(user, "id")
                && Objects.equals(pushToken, str(d, "push_token")));
        if (device == null) {
            device = insert("devices");
            device.addProperty("user_id", num(user, "id"));
        }
        for (String key : new String[]{"identifier", "push_token", "os", "model", "app"}) {
            if (body.has(key)) device.add(key, body.get(key));
        }
        return device;
    }

    // ---- Channels, fan queue and rewards ----

    private JsonObject join(Call c) {
        int channelId = num(channel(c.id(1)), "id");
        if (isHost(c.user)) throw new Fail(403, "A host can't join a channel.");
        JsonObject participant = find("participants",
                p -> owns(c, p) && num(p, "channel_id") == channelId);
        if (participant == null) {
            participant = insert("participants");
            participant.addProperty("user_id", num(c.user, "id"));
            participant.addProperty("channel_id", channelId);
            participant.addProperty("queue_entries", 0);
        }
        return ok("participant", participantView(participant));
    }

    /** The participant's guessed challenges, newest first; new_entries tells of entries won since sync. */
    private JsonObject entries(Call c) {
        JsonObject participant = participantIn(c, c.id(1), 705);
        Instant since = parseTime(c.query.get("sync"));
        List<JsonObject> mine = all("challenges").filter(ch -> guessOf(ch, participant) != null)
                .sorted(Comparator.comparing((JsonObject ch) -> str(ch, "updated_at")).reversed()).toList();
        boolean newEntries = mine.stream().anyMatch(ch -> "completed".equals(str(ch, "status"))
                && num(guessOf(ch, participant), "entries_count") > 0
                && (since == null || Instant.parse(str(ch, "updated_at")).isAfter(since)));
        return ok("new_entries", newEntries, "entries_count", totalEntries(participant),
                "challenges", page(c, mine.stream().map(ch -> challengeView(ch, participant))));
    }

    private JsonObject crashQueue(Call c) {
        JsonObject participant = participantIn(c, c.id(1), 705);
        JsonObject inventory = inventory(c.user);
        if (num(inventory, "points") < CRASH_QUEUE_POINTS) {
            throw new Fail(422, "You must have at least 50 points to crash the queue");
        }
        add(inventory, "points", -CRASH_QUEUE_POINTS);
        add(participant, "queue_entries", 1);
        return ok("inventory", inventory.deepCopy(), "entries_count", totalEntries(participant));
    }

    private JsonObject fanQueue(Call c) {
        int channelId = num(channel(c.id(1)), "id");
        return ok("fan_queue", array(all("participants")
                .filter(p -> num(p, "channel_id") == channelId && totalEntries(p) > 0)
                .sorted(Comparator.comparingInt(this::totalEntries).reversed())
                .map(p -> {
                    JsonObject entry = new JsonObject();
                    entry.add("user", userView(byId("users", num(p, "user_id")), false));
                    entry.addProperty("entries_count", totalEntries(p));
                    return entry;
                })));
    }

    /** Ends the host's session: open challenges close unanswered, trivia rounds close. */
    private JsonObject endSession(Call c) {
        int channelId = num(ownChannel(c), "id");
        List<JsonObject> open = all("challenges")
                .filter(ch -> num(ch, "channel_id") == channelId && "started".equals(str(ch, "status"))).toList();
        for (JsonObject challenge : open) {
            challenge.addProperty("status", "completed");
            challenge.addProperty("updated_at", now().toString());
            score(challenge);
        }
        eachRound(r -> {
            if (num(r, "channel_id") == channelId) r.addProperty("active", false);
        });
        return ok("message", "Session ended.", "closed_challenges", open.size());
    }

    private JsonObject rewards(Call c) {
        int channelId = num(channel(c.id(1)), "id");
        return ok("rewards", array(all("rewards")
                .filter(r -> num(r, "channel_id") == channelId && !bool(r, "deleted")).map(JsonObject::deepCopy)));
    }

    private JsonObject createReward(Call c) {
        int channelId = num(ownChannel(c), "id");
        String name = c.fields.get("reward[name]");
        if (blank(name)) throw new Fail(422, "Name can't be blank.");
        int points = intField(c.fields.get("reward[points]"), "Points");
        int quantity = intField(c.fields.get("reward[quantity]"), "Quantity");
        if (points <= 0) throw new Fail(422, "Points must be greater than 0.");
        if (quantity < 0) throw new Fail(422, "Quantity can't be negative.");
        JsonObject reward = insert("rewards");
        reward.addProperty("channel_id", channelId);
        reward.addProperty("name", name.trim());
        reward.addProperty("image", c.files.containsKey("reward[image]") ? store(c.files.get("reward[image]")) : null);
        reward.addProperty("points", points);
        reward.addProperty("quantity", quantity);
        reward.addProperty("deleted", false);
        return ok("reward", reward.deepCopy());
    }

    private JsonObject updateReward(Call c) {
        JsonObject reward = reward(num(ownChannel(c), "id"), c.id(2));
        JsonObject body = obj(c.json, "reward");
        for (String key : new String[]{"name", "points", "quantity", "deleted"}) {
            if (body.has(key)) reward.add(key, body.get(key));
        }
        return ok("reward", reward.deepCopy());
    }

    private JsonObject requestReward(Call c) {
        JsonObject participant = participantIn(c, c.id(1), 705);
        JsonObject reward = reward(c.id(1), c.id(2));
        JsonObject body = obj(c.json, "reward_transaction");
        if (blank(str(obj(body, "address_attributes"), "name"))) throw new Fail(422, "Name can't be blank.");
        if (num(reward, "quantity") <= 0) throw new Fail(422, "This reward is out of stock.");
        JsonObject inventory = inventory(c.user);
        if (num(inventory, "reward_points") < num(reward, "points")) {
            throw new Fail(422, "You don't have enough points to make purchase of this item");
        }
        add(inventory, "reward_points", -num(reward, "points"));
        add(reward, "quantity", -1);
        JsonObject transaction = insert("reward_transactions");
        transaction.addProperty("reward_id", num(reward, "id"));
        transaction.addProperty("participant_id", num(participant, "id"));
        transaction.add("address", obj(body, "address_attributes").deepCopy());
        transaction.addProperty("comment", str(body, "comment"));
        transaction.addProperty("created_at", now().toString());
        return ok("reward_transaction", transaction.deepCopy(), "inventory", inventory.deepCopy());
    }

    // ---- Challenges and guesses ----

    private JsonObject hostChallenges(Call c) {
        int channelId = num(ownChannel(c), "id");
        String type = c.query.get("type");
        if (!"started".equals(type) && !"completed".equals(type)) throw new Fail(422, "Unknown challenge type.");
        return ok(type + "_challenges", page(c, all("challenges")
                .filter(ch -> num(ch, "channel_id") == channelId && type.equals(str(ch, "status")))
                .sorted(Comparator.comparingInt((JsonObject ch) -> num(ch, "id")).reversed())
                .map(ch -> challengeView(ch, null))));
    }

    /** Started challenges of the channel the participant has not guessed yet. */
    private JsonObject openChallenges(Call c) {
        JsonObject participant = participantIn(c, c.id(1), 705);
        return ok("challenges", page(c, openFor(participant).map(ch -> challengeView(ch, participant))));
    }

    /** JSON {"challenge":{title,question,max_member,image}} or multipart challenge[...] with file challenge[image]. */
    private JsonObject createChallenge(Call c) {
        int channelId = num(ownChannel(c), "id");
        JsonObject body = obj(c.json, "challenge");
        if (c.isMultipart()) {
            for (String key : new String[]{"title", "question", "max_member"}) {
                String value = c.fields.get("challenge[" + key + "]");
                if (value != null) body.addProperty(key, value);
            }
            if (c.files.containsKey("challenge[image]")) body.addProperty("image", store(c.files.get("challenge[image]")));
        }
        if (blank(str(body, "question"))) throw new Fail(422, "Question can't be blank.");
        JsonObject challenge = insert("challenges");
        challenge.addProperty("channel_id", channelId);
        challenge.addProperty("status", "started");
        challenge.addProperty("title", str(body, "title"));
        challenge.addProperty("question", str(body, "question"));
        challenge.addProperty("image", str(body, "image"));
        challenge.add("answer", JsonNull.INSTANCE);
        challenge.addProperty("max_member", body.has("max_member") ? intField(str(body, "max_member"), "Max member") : 0);
        challenge.addProperty("updated_at", now().toString());
        return ok("challenge", challengeView(challenge, null));
    }

    /** The host's answer; status "completed" scores every guess on the challenge. */
    private JsonObject updateChallenge(Call c) {
        int channelId = num(ownChannel(c), "id");
        JsonObject challenge = find("challenges", ch -> num(ch, "id") == c.id(2) && num(ch, "channel_id") == channelId);
        if (challenge == null) throw new Fail(404, "Challenge not found.");
        if ("completed".equals(str(challenge, "status"))) throw new Fail(422, "This challenge is already completed.");
        JsonObject body = obj(c.json, "challenge");
        if (body.has("answer")) challenge.addProperty("answer", str(body, "answer"));
        if (body.has("status")) challenge.addProperty("status", str(body, "status"));
        challenge.addProperty("updated_at", now().toString());
        if ("completed".equals(str(challenge, "status"))) score(challenge);
        return ok("challenge", challengeView(challenge, null));
    }

    /** A guess holding the answer earns entries by category, and points per entry. */
    private void score(JsonObject challenge) {
        String answer = str(challenge, "answer");
        guessesOf(challenge).forEach(g -> {
            boolean right = answer != null && Stream.of("guess_1", "guess_2", "guess_3").map(k -> str(g, k))
                    .anyMatch(s -> s != null && s.trim().equalsIgnoreCase(answer.trim()));
            int entries = right ? ENTRIES.getOrDefault(str(g, "category"), 1) : 0;
            g.addProperty("entries_count", entries);
            JsonObject user = byId("users", num(byId("participants", num(g, "participant_id")), "user_id"));
            add(inventory(user), "points", entries * POINTS_PER_ENTRY);
        });
    }

    /** One free play a day: "from" (epoch seconds, the app's local midnight) starts the day. */
    private JsonObject freePlay(Call c) {
        Instant at = parseTime(str(c.json, "current_time"));
        if (at == null) at = now();
        long from = c.json.has("from") ? c.json.get("from").getAsLong()
                : at.atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        if (all("free_plays").anyMatch(f -> owns(c, f) && f.get("time").getAsLong() >= from)) {
            throw new Fail(422, "You've already used your daily Free Play!");
        }
        JsonObject freePlay = insert("free_plays");
        freePlay.addProperty("user_id", num(c.user, "id"));
        freePlay.addProperty("time", at.getEpochSecond());
        freePlay.addProperty("used", false);
        freePlay.addProperty("created_at", at.toString());
        return ok("free_play", freePlay.deepCopy());
    }

    private JsonObject createGuess(Call c) {
        JsonObject body = obj(c.json, "guess");
        JsonObject participant = byId("participants", num(body, "participant_id"));
        JsonObject challenge = byId("challenges", num(body, "challenge_id"));
        if (participant == null || !owns(c, participant)
                || challenge != null && num(challenge, "channel_id") != num(participant, "channel_id")) {
            throw new Fail(727, NOT_JOINED);
        }
        if (challenge == null) throw new Fail(404, "Challenge not found.");
        if (!"started".equals(str(challenge, "status"))) throw new Fail(422, "This challenge is closed.");
        if (guessOf(challenge, participant) != null) throw new Fail(422, "You have already guessed on this challenge.");
        if (blank(str(body, "guess_1"))) throw new Fail(422, "Guess can't be blank.");
        String category = str(body, "category");
        JsonObject inventory = inventory(c.user);
        if ("free".equals(category)) {
            JsonObject freePlay = byId("free_plays", num(body, "free_play_id"));
            if (freePlay == null || !owns(c, freePlay) || bool(freePlay, "used")) {
                throw new Fail(422, "Your Free Play is not available.");
            }
            freePlay.addProperty("used", true);
        } else if (ENTRIES.containsKey(category)) {
            if (num(inventory, category) <= 0) throw new Fail(422, "You don't have any " + category + " guesses left.");
            add(inventory, category, -1);
        } else {
            throw new Fail(422, "Unknown guess category.");
        }
        JsonObject guess = insert("guesses");
        guess.addProperty("challenge_id", num(challenge, "id"));
        guess.addProperty("participant_id", num(participant, "id"));
        guess.addProperty("category", category);
        for (String key : new String[]{"guess_1", "guess_2", "guess_3"}) guess.addProperty(key, str(body, key));
        guess.addProperty("entries_count", 0);
        return ok("inventory", inventory.deepCopy(), "guess", guess.deepCopy());
    }

    // ---- Trivia ----

    private JsonObject activeTrivia(Call c) {
        JsonObject participant = triviaParticipant(c);
        String channelQuery = c.query.get("channel_id");
        if (channelQuery != null && intField(channelQuery, "channel_id") != num(participant, "channel_id")) {
            throw new Fail(705, NOT_JOINED);
        }
        JsonObject round = activeRounds(participant).findFirst().orElse(null);
        return ok("trivia_round_present", round != null, "in_fan_queue", totalEntries(participant) > 0,
                "access_code", round == null ? null : str(round, "access_code"),
                "active_challenges_exist", openFor(participant).findAny().isPresent());
    }

    /** Active rounds with "challenges" (each with "is_answered" and "answers") and "incorrect_answer". */
    private JsonObject triviaRounds(Call c) {
        JsonObject participant = triviaParticipant(c);
        return ok("trivia_rounds", array(activeRounds(participant).map(r -> {
            JsonObject round = new JsonObject();
            round.addProperty("id", num(r, "id"));
            round.addProperty("incorrect_answer", incorrect(r, participant));
            round.add("challenges", array(objects(r.getAsJsonArray("challenges")).map(ch -> {
                JsonObject challenge = ch.deepCopy();
                challenge.addProperty("is_answered", triviaAnswers(r, participant)
                        .anyMatch(a -> num(a, "trivia_challenge_id") == num(ch, "id")));
                return challenge;
            })));
            return round;
        })));
    }

    /** Records each first answer to a challenge; right answers earn the round's points as reward points. */
    private JsonObject submitTrivia(Call c) {
        JsonObject participant = triviaParticipant(c);
        JsonObject round = triviaRound(participant, c.id(2));
        List<JsonObject[]> given = new ArrayList<>();
        JsonElement answers = c.json.get("answers");
        for (JsonObject a : answers != null && answers.isJsonArray() ? objects(answers.getAsJsonArray()).toList() : List.<JsonObject>of()) {
            JsonObject challenge = objects(round.getAsJsonArray("challenges"))
                    .filter(ch -> num(ch, "id") == num(a, "trivia_challenge_id")).findFirst()
                    .orElseThrow(() -> new Fail(422, "Unknown trivia challenge."));
            JsonObject answer = objects(challenge.getAsJsonArray("answers"))
                    .filter(x -> num(x, "id") == num(a, "trivia_answer_id")).findFirst()
                    .orElseThrow(() -> new Fail(422, "Unknown trivia answer."));
            given.add(new JsonObject[]{challenge, answer});
        }
        int earned = 0;
        for (JsonObject[] pair : given) {
            if (triviaAnswers(round, participant).anyMatch(a -> num(a, "trivia_challenge_id") == num(pair[0], "id"))) {
                continue;
            }
            boolean right = "correct".equals(str(pair[1], "status"));
            JsonObject record = insert("trivia_answers");
            record.addProperty("participant_id", num(participant, "id"));
            record.addProperty("trivia_round_id", num(round, "id"));
            record.addProperty("trivia_challenge_id", num(pair[0], "id"));
            record.addProperty("trivia_answer_id", num(pair[1], "id"));
            record.addProperty("correct", right);
            record.addProperty("points", right ? num(round, "points_per_answer") : 0);
            earned += num(record, "points");
        }
        add(inventory(c.user), "reward_points", earned);
        return ok("incorrect_answer", incorrect(round, participant), "points_earned", earned);
    }

    private JsonObject triviaStatus(Call c) {
        JsonObject participant = triviaParticipant(c);
        JsonObject round = triviaRound(participant, c.id(2));
        return ok("trivia_round_status", str(round, "status"),
                "reward_points", triviaAnswers(round, participant).mapToInt(a -> num(a, "points")).sum(),
                "incorrect_answer", incorrect(round, participant));
    }

    private JsonObject triviaParticipant(Call c) {
        JsonObject participant = byId("participants", c.id(1));
        if (participant == null || !owns(c, participant)) throw new Fail(404, "Participant not found.");
        return participant;
    }

    private JsonObject triviaRound(JsonObject participant, int id) {
        JsonObject round = find("trivia_rounds", r -> num(r, "id") == id
                && num(r, "channel_id") == num(participant, "channel_id"));
        if (round == null) throw new Fail(404, "Trivia round not found.");
        return round;
    }

    private Stream<JsonObject> activeRounds(JsonObject participant) {
        return all("trivia_rounds").filter(r -> bool(r, "active")
                && num(r, "channel_id") == num(participant, "channel_id"));
    }

    private Stream<JsonObject> triviaAnswers(JsonObject round, JsonObject participant) {
        return all("trivia_answers").filter(a -> num(a, "trivia_round_id") == num(round, "id")
                && num(a, "participant_id") == num(participant, "id"));
    }

    private int incorrect(JsonObject round, JsonObject participant) {
        return (int) triviaAnswers(round, participant).filter(a -> !bool(a, "correct")).count();
    }

    void eachRound(Consumer<JsonObject> change) {
        all("trivia_rounds").forEach(change);
    }

    void eachChallenge(Consumer<JsonObject> change) {
        all("challenges").forEach(change);
    }

    void clear(String table) {
        mDb.add(table, new JsonArray());
    }

    // ---- Payments (billing stand-in: unpaid unless a test set mPaid) ----

    private JsonObject order(Call c) {
        JsonElement items = obj(c.json, "order").get("order_items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().isEmpty()) {
            throw new Fail(422, "Please select your guess");
        }
        List<JsonObject> products = objects(items.getAsJsonArray()).map(item -> {
            JsonObject product = byId("products", num(item, "product_id"));
            if (product == null) throw new Fail(404, "Product not found.");
            return product;
        }).toList();
        int methodId = num(c.json, "payment_method_id");
        if (blank(str(c.json, "nonce"))) {
            JsonObject method = byId("payment_methods", methodId);
            if (method == null || !owns(c, method)) throw new Fail(422, "No payment method was given.");
        }
        if (!mPaid) throw new Fail(402, "Your payment was declined.");
        JsonObject inventory = inventory(c.user);
        double total = 0;
        for (JsonObject product : products) {
            add(inventory, str(product, "category"), num(product, "quantity"));
            total += product.get("amount").getAsDouble();
        }
        JsonObject order = insert("orders");
        order.addProperty("user_id", num(c.user, "id"));
        order.add("order_items", items.deepCopy());
        order.addProperty("total", Math.round(total * 100) / 100.0);
        order.addProperty("created_at", now().toString());
        return ok("inventory", inventory.deepCopy(), "message", "Thank you for your purchase.", "order", order.deepCopy());
    }

    /** The card's last four digits are taken from the digits of the nonce when it has four. */
    private JsonObject addPaymentMethod(Call c) {
        String nonce = str(c.json, "nonce");
        if (blank(nonce)) throw new Fail(422, "Payment method nonce is missing.");
        String digits = nonce.replaceAll("\\D", "");
        Instant now = now();
        JsonObject metadata = new JsonObject();
        metadata.addProperty("last_4", digits.length() >= 4 ? digits.substring(digits.length() - 4) : "1111");
        metadata.addProperty("expiration_month", "12");
        metadata.addProperty("expiration_year", String.valueOf(now.atZone(ZoneOffset.UTC).getYear() + 3));
        metadata.addProperty("last_updated", (int) now.getEpochSecond());
        metadata.addProperty("image_url", mBase + "img/card.png");
        boolean first = all("payment_methods").noneMatch(m -> owns(c, m));
        JsonObject method = insert("payment_methods");
        method.addProperty("user_id", num(c.user, "id"));
        method.addProperty("default", first);
        method.addProperty("created_at", now.toString());
        method.addProperty("updated_at", now.toString());
        method.add("metadata", metadata);
        return ok("payment_method", method.deepCopy());
    }

    private static String clientToken() {
        return "standin-client-token-" + UUID.randomUUID();
    }

    // ---- Lookups ----

    JsonObject userByEmail(String email) {
        return email == null ? null : find("users", u -> email.trim().equalsIgnoreCase(str(u, "email")));
    }

    String tokenOf(JsonObject user) {
        if (str(user, "token") == null) user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return str(user, "token");
    }

    private JsonObject newMember(String name, String email, boolean confirmed) {
        JsonObject user = insert("users");
        user.addProperty("email", email);
        user.addProperty("role", "user");
        user.addProperty("full_name", name);
        user.add("photo", JsonNull.INSTANCE);
        user.addProperty("confirmed", confirmed);
        JsonObject inventory = new JsonObject();
        for (String key : new String[]{"gold", "silver", "bronze", "points", "reward_points"}) inventory.addProperty(key, 0);
        user.add("inventory", inventory);
        return user;
    }

    private JsonObject userView(JsonObject user, boolean self) {
        JsonObject view = new JsonObject();
        String name = str(user, "full_name");
        int space = name == null ? -1 : name.indexOf(' ');
        view.addProperty("id", num(user, "id"));
        view.addProperty("full_name", name);
        view.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        view.addProperty("last_name", space < 0 ? "" : name.substring(space + 1));
        view.addProperty("photo", str(user, "photo"));
        view.addProperty("role", str(user, "role"));
        if (self) {
            view.addProperty("email", str(user, "email"));
            view.addProperty("token", str(user, "token"));
            JsonObject device = all("devices").filter(d -> num(d, "user_id") == num(user, "id"))
                    .reduce((a, b) -> b).orElse(null);
            view.add("device", device == null ? JsonNull.INSTANCE : device.deepCopy());
        }
        return view;
    }

    private static JsonObject participantView(JsonObject participant) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "user_id", "channel_id"}) view.addProperty(key, num(participant, key));
        return view;
    }

    private JsonObject challengeView(JsonObject challenge, JsonObject participant) {
        JsonObject view = challenge.deepCopy();
        view.addProperty("member_count", guessesOf(challenge).count());
        JsonObject guess = participant == null ? null : guessOf(challenge, participant);
        view.add("guess", guess == null ? JsonNull.INSTANCE : guess.deepCopy());
        return view;
    }

    private static JsonObject inventory(JsonObject user) {
        return user.getAsJsonObject("inventory");
    }

    private static boolean isHost(JsonObject user) {
        return "host".equals(str(user, "role"));
    }

    private boolean owns(Call c, JsonObject row) {
        return num(row, "user_id") == num(c.user, "id");
    }

    /** The member's newest participation (members play in one channel at a time). */
    private JsonObject participantOf(JsonObject user) {
        return all("participants").filter(p -> num(p, "user_id") == num(user, "id")).reduce((a, b) -> b).orElse(null);
    }

    private JsonObject participantIn(Call c, int channelId, int code) {
        channel(channelId);
        JsonObject participant = find("participants", p -> owns(c, p) && num(p, "channel_id") == channelId);
        if (participant == null) throw new Fail(code, NOT_JOINED);
        return participant;
    }

    private int totalEntries(JsonObject participant) {
        return num(participant, "queue_entries") + all("guesses")
                .filter(g -> num(g, "participant_id") == num(participant, "id")).mapToInt(g -> num(g, "entries_count")).sum();
    }

    private JsonObject channel(int id) {
        JsonObject channel = byId("channels", id);
        if (channel == null) throw new Fail(404, "Channel not found.");
        return channel;
    }

    private JsonObject hostChannel(JsonObject user) {
        return find("channels", ch -> num(ch, "host_id") == num(user, "id"));
    }

    /** The channel of path group 1, when the caller is its host. */
    private JsonObject ownChannel(Call c) {
        JsonObject channel = channel(c.id(1));
        if (num(channel, "host_id") != num(c.user, "id")) throw new Fail(403, "Only the host of this channel can do that.");
        return channel;
    }

    private JsonObject reward(int channelId, int id) {
        JsonObject reward = find("rewards", r -> num(r, "id") == id && num(r, "channel_id") == channelId && !bool(r, "deleted"));
        if (reward == null) throw new Fail(404, "Reward not found.");
        return reward;
    }

    private Stream<JsonObject> openFor(JsonObject participant) {
        return all("challenges").filter(ch -> num(ch, "channel_id") == num(participant, "channel_id")
                && "started".equals(str(ch, "status")) && guessOf(ch, participant) == null);
    }

    private Stream<JsonObject> guessesOf(JsonObject challenge) {
        return all("guesses").filter(g -> num(g, "challenge_id") == num(challenge, "id"));
    }

    private JsonObject guessOf(JsonObject challenge, JsonObject participant) {
        return guessesOf(challenge).filter(g -> num(g, "participant_id") == num(participant, "id")).findFirst().orElse(null);
    }

    private String store(Upload upload) {
        String name = upload.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
        String key = "uploads/" + (mUploads.size() + 1) + "/" + (name.isEmpty() ? "file" : name);
        mUploads.put(key, upload.bytes());
        return mBase + key;
    }

    private JsonObject delete(Call c, String table, String ownerKey, String notFound) {
        JsonObject row = byId(table, c.id(1));
        if (row == null || num(row, ownerKey) != num(c.user, "id")) throw new Fail(404, notFound);
        mDb.getAsJsonArray(table).remove(row);
        return ok();
    }

    // ---- JSON helpers ----

    private Stream<JsonObject> all(String table) {
        return objects(mDb.getAsJsonArray(table));
    }

    private static Stream<JsonObject> objects(JsonArray array) {
        return StreamSupport.stream(array.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private JsonObject find(String table, java.util.function.Predicate<JsonObject> test) {
        return all(table).filter(test).findFirst().orElse(null);
    }

    private JsonObject byId(String table, int id) {
        return find(table, row -> num(row, "id") == id);
    }

    private int nextId(String table) {
        return all(table).mapToInt(row -> num(row, "id")).max().orElse(0) + 1;
    }

    /** A new row with the next id, already in the table. */
    private JsonObject insert(String table) {
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId(table));
        mDb.getAsJsonArray(table).add(row);
        return row;
    }

    private JsonArray page(Call c, Stream<JsonObject> rows) {
        int page = Math.max(1, intField(c.query.getOrDefault("page", "1"), "page"));
        return array(rows.skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE));
    }

    private static JsonArray array(Stream<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject ok(Object... pairs) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            reply.add((String) pairs[i], value == null ? JsonNull.INSTANCE
                    : value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                    : value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(value.toString()));
        }
        return reply;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        if (message != null) {
            error.addProperty("message", message);
        } else { // a missing parameter: field errors only, with no message
            JsonObject errors = new JsonObject();
            errors.add("user", array(Stream.of(new JsonPrimitive("is missing"))));
            error.add("errors", errors);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.add("error", error);
        return reply;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        String value = str(o, key);
        return value == null ? 0 : intField(value, key);
    }

    private static boolean bool(JsonObject o, String key) {
        return Boolean.parseBoolean(str(o, key));
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void add(JsonObject o, String key, int delta) {
        o.addProperty(key, num(o, key) + delta);
    }

    private static int intField(String value, String label) {
        if (blank(value)) throw new Fail(422, label + " can't be blank.");
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new Fail(422, label + " is not a number.");
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    /** An ISO-8601 instant such as 2026-12-16T10:00:00Z; null for "-1", "null" or anything else. */
    private static Instant parseTime(String value) {
        try {
            return value == null ? null : Instant.parse(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
