package app.functions;

/**
 * The argument and the result are untyped; implementations do their own casts.
 */
public interface OneArgFunction extends kc.c_2 {
    Object invoke(Object first);
}
