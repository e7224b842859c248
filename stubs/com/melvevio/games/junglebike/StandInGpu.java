package com.melvevio.games.junglebike;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * GPU stand-in (no GPU on a JVM): one GL10 and GL20 that draws nothing. It hands out non-zero ids
 * and reports shaders compiled and programs linked, so that the engine's batches, shaders and
 * fonts build; other queries read 0.
 */
public final class StandInGpu {

    private StandInGpu() {
    }

    /** The stand-in, as a {@link GL10} for the GL thread's calls and a {@link GL20} for Gdx.gl. */
    public static Object create() {
        return Proxy.newProxyInstance(StandInGpu.class.getClassLoader(), new Class<?>[]{GL10.class, GL20.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.matches("glGet\\w*iv") && args[args.length - 1] instanceof IntBuffer) {
                            int pname = (Integer) args[args.length - 2];
                            boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                            ((IntBuffer) args[args.length - 1]).put(0, ok ? 1 : 0);
                        }
                        Class<?> type = method.getReturnType();
                        if (type == int.class) {
                            return name.equals("glGetError") ? 0 : 1;
                        }
                        if (type == boolean.class) {
                            return false;
                        }
                        return type == String.class ? "" : null;
                    }
                });
    }
}
