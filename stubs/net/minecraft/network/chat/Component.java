// Stand-in for Minecraft's Component: styled text, literal or translated, with its JSON form.
package net.minecraft.network.chat;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.util.FormattedCharSequence;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /** The whole text, translated, with the siblings appended. */
    String getString();

    MutableComponent copy();

    /**
     * Styles the whole string with this component's own style, so siblings' styles are lost,
     * unlike the game, which keeps each part's style.
     */
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString(), getStyle());
    }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent empty() { return literal(""); }

    /** Reads and writes components as the game's chat JSON. */
    final class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component, HolderLookup.Provider registries) {
            return toJsonTree(component).toString();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return fromJsonTree(JsonParser.parseString(json));
        }

        private static JsonElement toJsonTree(Component c) {
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            if (m.key == null) {
                o.addProperty("text", m.text);
            } else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : m.args) with.add(arg instanceof Component a ? toJsonTree(a) : new JsonPrimitive(String.valueOf(arg)));
                    o.add("with", with);
                }
            }
            Style s = m.getStyle();
            // Colours are always written as #RRGGBB, so a colour read as "red" returns as hex,
            // where the game writes the name.
            if (s.color() != null) o.addProperty("color", String.format("#%06X", s.color()));
            if (s.bold()) o.addProperty("bold", true);
            if (s.italic()) o.addProperty("italic", true);
            if (!m.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : m.getSiblings()) extra.add(toJsonTree(sibling));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromJsonTree(JsonElement e) {
            if (e.isJsonPrimitive()) return literal(e.getAsString());
            if (e.isJsonArray()) {
                // A JSON array becomes an empty literal with every element as a sibling; the game
                // makes the first element the parent instead.
                MutableComponent all = empty();
                for (JsonElement part : e.getAsJsonArray()) all.append(fromJsonTree(part));
                return all;
            }
            if (!e.isJsonObject()) throw new JsonParseException("Not a component: " + e);
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) args[i] = fromJsonTree(with.get(i));
                m = translatable(o.get("translate").getAsString(), args);
            } else if (o.has("text")) {
                m = literal(o.get("text").getAsString());
            } else {
                throw new JsonParseException("Not a component: " + e);
            }
            Style style = Style.EMPTY;
            if (o.has("color")) {
                String color = o.get("color").getAsString();
                ChatFormatting named = ChatFormatting.getByName(color);
                style = named != null ? style.applyFormat(named) : style.withColor(Integer.parseInt(color.substring(1), 16));
            }
            if (o.has("bold")) style = style.withBold(o.get("bold").getAsBoolean());
            if (o.has("italic")) style = style.withItalic(o.get("italic").getAsBoolean());
            m.setStyle(style);
            if (o.has("extra")) for (JsonElement sibling : o.getAsJsonArray("extra")) m.append(fromJsonTree(sibling));
            return m;
        }
    }
}
