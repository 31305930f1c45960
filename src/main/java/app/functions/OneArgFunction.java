package app.functions;

/**
 * The argument and the result are untyped; implementations do their own casts.
 */
public interface OneArgFunction extends kotlin.Function {
    Object invoke(Object first);
}
