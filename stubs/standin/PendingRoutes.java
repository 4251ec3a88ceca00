package standin;

import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server (the real one can't be had): the pending dashboard's routes. The
 * dashboard settings; the session check ("token_mismatch" for a stale token, else the member's
 * status: "valid" when Active, "inactive", "pending"); the passport photo: the uploaded JPEG/PNG
 * ("photo") cropped around its centre to 35:45 and scaled to 413x531 (35x45 mm at 300 dpi), sent
 * back as a JPEG. Also the exchange-rate service's stand-in: GET /rates/latest?from=INR&to=USD,...
 * answers like the public service ({amount, base, date, rates}) from the INR rates below.
 */
final class PendingRoutes {
    /** Units of each currency per rupee. */
    static final Map<String, Double> PER_INR = new LinkedHashMap<>();

    static {
        PER_INR.put("INR", 1.0);
        PER_INR.put("USD", 0.01150);
        PER_INR.put("EUR", 0.01060);
        PER_INR.put("GBP", 0.00910);
        PER_INR.put("AED", 0.04220);
        PER_INR.put("SAR", 0.04310);
        PER_INR.put("SGD", 0.01540);
    }

    static void register(StandIn s) {
        s.route("getDashboard", r -> s.settings.deepCopy());

        s.route("validateSession", r -> {
            StandIn.Member m = s.auth(r.body);
            if (m == null) return StandIn.reply("token_mismatch", "Logged in on another device");
            switch (m.status) {
                case "Active":
                    return StandIn.reply("valid", "Account approved");
                case "Inactive":
                    return StandIn.reply("inactive", "Account blocked");
                default:
                    return StandIn.reply("pending", "Waiting for approval");
            }
        });

        s.route("uploadPhoto", r -> {
            StandIn.Part photo = r.parts.get("photo");
            BufferedImage src = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo.data));
            if (src == null) return StandIn.reply("error", "Upload a JPG or PNG photo");
            int w = src.getWidth(), h = src.getHeight();
            int cw = Math.min(w, h * 35 / 45), ch = Math.min(h, w * 45 / 35);
            BufferedImage out = new BufferedImage(413, 531, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, 413, 531, (w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", bytes);
            return new StandIn.Bytes("image/jpeg", bytes.toByteArray());
        });

        s.get("/rates/latest", r -> {
            String base = r.body.has("from") ? r.body.get("from").getAsString() : "INR";
            if (!PER_INR.containsKey(base)) return StandIn.reply("error", "Unknown currency " + base);
            JsonObject rates = new JsonObject();
            String to = r.body.has("to") ? r.body.get("to").getAsString() : String.join(",", PER_INR.keySet());
            for (String code : to.split(",")) {
                if (PER_INR.containsKey(code) && !code.equals(base)) rates.addProperty(code, PER_INR.get(code) / PER_INR.get(base));
            }
            JsonObject o = new JsonObject();
            o.addProperty("amount", 1.0);
            o.addProperty("base", base);
            o.addProperty("date", LocalDate.now().toString());
            o.add("rates", rates);
            return o;
        });
    }
}
