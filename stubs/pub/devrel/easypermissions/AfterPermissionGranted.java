// Stand-in for EasyPermissions' pub.devrel.easypermissions.AfterPermissionGranted (the served
// EasyPermissions needs AndroidX): marks a no-argument method to run once all permissions asked
// with the given request code are granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
