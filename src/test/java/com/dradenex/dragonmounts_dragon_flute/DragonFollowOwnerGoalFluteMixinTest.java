/*
 * Checks the mixin that replaces the follow goal's teleport: its handler must always cancel
 * teleportToOwner. For a following dragon it must instead walk the dragon toward its owner or,
 * when the dragon is too far, sit it. follow builds a goal, copies its fields into a fresh mixin
 * object made by loadMixin, invokes the handler, and the test then reads the dragon's navigation
 * and m_21827_.
 */
package com.dradenex.dragonmounts_dragon_flute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.kay9.dragonmounts.dragon.TameableDragon;
import com.github.kay9.dragonmounts.dragon.ai.DragonFollowOwnerGoal;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Does Mixin's part: finds the mixin through its config, gives it the goal's fields and calls its handler as the
// head of teleportToOwner would.
class DragonFollowOwnerGoalFluteMixinTest extends FluteTest {
    @Test
    void theFollowingDragonWalksOrSitsInsteadOfTeleporting() throws Exception {
        // At 150 blocks the handler walks the dragon to its owner at the goal's speed, 1.5.
        TameableDragon dragon = dragonAt(150.0D, 0.0D);
        follow(dragon, player);
        assertSame(player, dragon.m_21573_().getTarget());
        assertEquals(1.5D, dragon.m_21573_().getSpeed());

        // At 161 blocks the handler clears navigation and the attack target and sets m_21827_, so
        // the cut-off lies somewhere between 150 and 161 blocks.
        dragon.m_6021_(161.0D, 0.0D, 0.0D);
        dragon.m_6710_(player);
        follow(dragon, player);
        assertNull(dragon.m_21573_().getTarget());
        assertNull(dragon.getTarget());
        assertTrue(dragon.m_21827_());

        // For a dragon under an active call, neither handler run below, with the player nor with
        // no owner, leaves it navigating or sets m_21827_.
        TameableDragon called = boundDragonAt(60.0D);
        play();
        follow(called, player);
        // A null owner must not throw; follow still asserts the cancel.
        follow(called, null);
        assertNull(called.m_21573_().getTarget());
        assertFalse(called.m_21827_());
    }

    private void follow(TameableDragon dragon, LivingEntity owner) throws Exception {
        // The goal only holds the three values the mixin reads; its own teleportToOwner never
        // runs.
        DragonFollowOwnerGoal goal = new DragonFollowOwnerGoal(dragon, owner, 1.5D);
        Class<?> mixinClass = loadMixin();
        Object mixin = mixinClass.getDeclaredConstructor().newInstance();
        // No Mixin transformer runs here, so the fields the mixin declares under the goal's names
        // are filled by hand; a renamed field fails with NoSuchFieldException.
        for (String name : List.of("dragon", "owner", "speedModifier")) {
            Field goalField = DragonFollowOwnerGoal.class.getDeclaredField(name);
            Field shadow = mixinClass.getDeclaredField(name);
            goalField.setAccessible(true);
            shadow.setAccessible(true);
            shadow.set(mixin, goalField.get(goal));
        }
        // The handler is the first declared method whose @Inject lists teleportToOwner; if there
        // is none, orElseThrow throws NoSuchElementException.
        Method handler = Arrays.stream(mixinClass.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(Inject.class)
                        && List.of(method.getAnnotation(Inject.class).method()).contains("teleportToOwner"))
                .findFirst().orElseThrow();
        handler.setAccessible(true);
        // The callback is made cancellable, so the handler's cancel takes effect and isCancelled
        // can report it.
        CallbackInfo callback = new CallbackInfo("teleportToOwner", true);
        handler.invoke(mixin, callback);
        assertTrue(callback.isCancelled(), "the teleport is cancelled");
    }

    // The mixin class, as a class that can be made: Mixin merges it into its target rather than making it.
    private Class<?> loadMixin() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                parent.getResourceAsStream("dragonmounts_dragon_flute.mixins.json"))).getAsJsonObject();
        // The class name is the config's package joined to its first mixins entry; any later
        // entries are ignored.
        String name = config.get("package").getAsString() + "." + config.getAsJsonArray("mixins").get(0).getAsString();
        ClassWriter writer = new ClassWriter(0);
        // Only the access flags change: clearing ACC_ABSTRACT lets newInstance build the class,
        // and since nothing else changes, ClassWriter(0) need not recompute frames or maxima.
        new ClassReader(parent.getResourceAsStream(name.replace('.', '/') + ".class")).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public void visit(int version, int access, String className, String signature, String superName, String[] interfaces) {
                super.visit(version, access & ~Opcodes.ACC_ABSTRACT, className, signature, superName, interfaces);
            }
        }, 0);
        byte[] bytes = writer.toByteArray();
        // defineClass is protected, so an anonymous loader exposes it; its parent is the test's
        // loader, so the mixin's references resolve to the same goal, dragon and Mixin classes the
        // test uses.
        return new ClassLoader(parent) {
            Class<?> define() {
                return defineClass(name, bytes, 0, bytes.length);
            }
        }.define();
    }
}
