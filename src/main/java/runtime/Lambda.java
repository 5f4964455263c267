/*
 * Base for serializable lambda objects. toString renders through ReflectionHolder's factory and
 * throws NullPointerException if that rendering is null. The arity argument is not stored.
 */
package runtime;

import java.io.Serializable;

public abstract class Lambda<R> implements FunctionBase<R>, Serializable {
    public Lambda(int arity) {
    }


    @Override
    public String toString() {
        String renderedValue = ReflectionHolder.renderLambdaToString(this);
        //noinspection ConstantConditions
        NullChecks.checkNotNull(renderedValue, "Reflection.renderLambdaToString(this)");
        return renderedValue;
    }

}
