/*
 * Groups the order, order-history and payment dependencies into one Koin module, binding each type
 * to a definition lambda. Singles give one shared instance per container, factories give a new
 * instance per lookup, and viewModel entries tie instances to the caller's ViewModel lifecycle.
 * Definitions resolve lazily, so declaration order inside the block does not matter.
 */
package com.ralvilix.watsons

import com.ralvilix.core.data.order.OrderApi
import com.ralvilix.core.data.order.model.OrderMapper
import com.ralvilix.core.data.order.model.OrderWithCouponMapper
import com.ralvilix.core.data.order.payment.PaymentApi
import com.ralvilix.core.data.order.payment.model.InitPayMapper
import com.ralvilix.core.data.order.payment.model.PayTypeMapper
import com.ralvilix.core.data.profile.orders.UserOrderApi
import com.ralvilix.core.data.profile.orders.model.OrderListMapper
import com.ralvilix.core.domain.account.orders.ProfileOrderRepository
import com.ralvilix.core.domain.order.OrderRepository
import com.ralvilix.core.domain.order.payment.PaymentRepository
import com.ralvilix.watsons.presentation.order.adapters.CheckoutCardsAdapter
import com.ralvilix.watsons.presentation.order.adapters.OrderListAdapter
import com.ralvilix.watsons.presentation.order.analytics.OrderAnalyticsLogger
import com.ralvilix.watsons.presentation.order.payment.viewmodel.PaymentViewModel
import com.ralvilix.watsons.presentation.order.viewmodel.OrderViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val orderModule = module {
    single<OrderApi>(definition = OrderApiDefinition)
    factory<OrderMapper>(definition = OrderMapperDefinition)
    factory<OrderWithCouponMapper>(definition = OrderWithCouponMapperDefinition)
    single<OrderRepository>(definition = orderRepositoryDefinition)

    single<UserOrderApi>(definition = userOrderApiDefinition)
    // Mappers are factories, so each repository that resolves one gets its own instance while the
    // APIs and repositories stay shared.
    factory<OrderListMapper>(definition = orderListMapperDefinition)
    single<ProfileOrderRepository>(definition = profileOrderRepositoryDefinition)

    // Single, so every OrderViewModel shares one logger.
    single<OrderAnalyticsLogger>(definition = orderAnalyticsLoggerDefinition)
    // Resolves OrderRepository, ProfileOrderRepository and OrderAnalyticsLogger declared above.
    viewModel<OrderViewModel>(definition = orderViewModelDefinition)

    // Payment
    single<PaymentApi>(definition = PaymentApiDefinition)
    factory<InitPayMapper>(definition = InitPayMapperDefinition)
    factory<PayTypeMapper>(definition = PayTypeMapperDefinition)
    single<PaymentRepository>(definition = PaymentRepositoryDefinition)
    viewModel<PaymentViewModel>(definition = PaymentViewModelDefinition)

    // Factories, so each injection point gets a separate adapter rather than one shared across
    // screens.
    factory<OrderListAdapter>(definition = OrderListAdapterDefinition)
    factory<CheckoutCardsAdapter>(definition = CheckoutCardsAdapterDefinition)
}
