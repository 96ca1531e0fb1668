/*
 * Shows a car app message screen with an error icon and the localized subscription-required text;
 * if no translation exists, localize shows the key itself.
 */
package app.dortatec

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.CarIcon
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template

class SubscriptionRequiredScreen(
    carContext: CarContext
) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        val builder: MessageTemplate.Builder =
                MessageTemplate.Builder(localize("session.subscription_required_android"))

        builder.setIcon(CarIcon.ERROR)
        return builder.build()
    }
}
