/*
 * Builds a board action from a type number. Classes are registered by number, and newAction finds
 * the class and calls its constructor by reflection. For example, after adding MyPath under
 * ActionTypeEnum.Path's value 1, newAction(1, ...) gives a new MyPath.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle;

import android.util.SparseArray;

import com.solvimex.kerkrstudent.module.doodle.action.Action;

/**
 * The action classes the board can draw, by their {@link ActionTypeEnum} value. Each class has
 * a public (float x, float y, int color, int size) constructor.
 */
public class SupportActionType {

    private static final SupportActionType INSTANCE = new SupportActionType();

    private final SparseArray<Class<? extends Action>> types = new SparseArray<>();

    public static SupportActionType getInstance() {
        return INSTANCE;
    }

    public void addSupportActionType(int type, Class<? extends Action> actionClass) {
        // Adding a class under a number already used replaces the earlier class.
        types.put(type, actionClass);
    }

    /**
     * A new action of this type starting at (x, y), or null when the type was not added.
     */
    public Action newAction(int type, float x, float y, int color, int size) {
        Class<? extends Action> actionClass = types.get(type);
        if (actionClass == null) return null;
        try {
            // getConstructor only finds a public constructor with exactly these primitive
            // parameter types.
            return actionClass.getConstructor(float.class, float.class, int.class, int.class)
                    .newInstance(x, y, color, size);
        } catch (ReflectiveOperationException e) {
            // This also covers a constructor that throws, which arrives as
            // InvocationTargetException.
            throw new IllegalStateException(actionClass + " has no (x, y, color, size) constructor", e);
        }
    }
}
