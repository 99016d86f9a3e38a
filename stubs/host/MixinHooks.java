// Host stand-in for the Mixin runtime: applies the mod's mixin configs and runs their @Inject HEAD and RETURN handlers.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class MixinHooks {
    private record Handler(Object mixin, Method method) {
    }

    // "HEAD" or "RETURN", then "target class#method name and descriptor" -> handlers, in config order
    private static final Map<String, Map<String, List<Handler>>> HANDLERS = Map.of("HEAD", new HashMap<>(),
            "RETURN", new HashMap<>());

    // Reads the [[mixins]] configs of META-INF/neoforge.mods.toml and applies every mixin they list.
    static void apply() throws IOException, ReflectiveOperationException {
        Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(read("META-INF/neoforge.mods.toml"));
        while (config.find()) {
            JsonObject json = JsonParser.parseString(read(config.group(1))).getAsJsonObject();
            for (JsonElement name : json.getAsJsonArray("mixins")) {
                applyMixin(Class.forName(json.get("package").getAsString() + "." + name.getAsString()));
            }
        }
    }

    private static void applyMixin(Class<?> mixinClass) throws ReflectiveOperationException {
        var constructor = mixinClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Unlike Mixin, which merges handler methods into the target class so they run on the
        // target instance, this creates one instance of each mixin class and invokes its handlers
        // on that object.
        Object mixin = constructor.newInstance();
        for (Class<?> target : mixinClass.getAnnotation(Mixin.class).value()) {
            for (Method handler : mixinClass.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                handler.setAccessible(true);
                for (At at : inject.at()) {
                    // Only HEAD and RETURN are supported; Mixin also offers other points, such as
                    // TAIL and INVOKE, but any other point throws here.
                    Map<String, List<Handler>> point = HANDLERS.get(at.value());
                    if (point == null) {
                        throw new UnsupportedOperationException("Injection point " + at.value() + " in " + handler);
                    }
                    for (String selector : inject.method()) {
                        point.computeIfAbsent(target.getName() + "#" + findTarget(target, selector), k -> new ArrayList<>())
                                .add(new Handler(mixin, handler));
                    }
                }
            }
        }
    }

    // The selector is a name or a name with its JVM descriptor, as in @Inject(method = ...).
    private static String findTarget(Class<?> target, String selector) {
        for (Method m : target.getDeclaredMethods()) {
            String descriptor = MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString();
            if (selector.equals(m.getName()) || selector.equals(m.getName() + descriptor)) {
                return m.getName() + descriptor;
            }
        }
        throw new IllegalStateException("@Inject target " + selector + " not found in " + target.getName());
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = MixinHooks.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("Missing resource " + resource);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // Called by a stand-in target method (name + descriptor) first thing with "HEAD", and with "RETURN" and the value
    // it returns: runs that point's handlers for self's class.
    public static void run(String point, Object self, String method, Object[] args, CallbackInfoReturnable<?> cir) {
        for (Class<?> c = self.getClass(); c != null; c = c.getSuperclass()) {
            for (Handler h : HANDLERS.get(point).getOrDefault(c.getName() + "#" + method, List.of())) {
                Object[] full = new Object[args.length + 1];
                System.arraycopy(args, 0, full, 0, args.length);
                full[args.length] = cir;
                try {
                    h.method().invoke(h.mixin(), full);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
