package runtime;

import java.lang.reflect.Type;

import reflect.KClass;

/**
 * The reflection used when no fuller factory is on the class path.
 */
public class ReflectionFactory {

    /**
     * The KClass of a Java class.
     */
    public KClass a(Class jClass) {
        return () -> jClass;
    }

    /**
     * The function type the lambda implements, e.g. "runtime.FunctionBase<java.lang.String>".
     */
    public String renderLambdaToString(Lambda lambda) {
        Type[] interfaces = lambda.getClass().getGenericInterfaces();
        Type type = interfaces.length > 0 ? interfaces[0] : lambda.getClass().getGenericSuperclass();
        return type.getTypeName();
    }
}
