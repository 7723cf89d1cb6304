/*
 * Copies subscriptions both ways, field for field, between the model's Subscription and the client
 * API's Subscription. The user is converted through the matching UserMapper overload. Both
 * directions copy the same seven fields, so a round trip keeps the id, name, parameters, type id,
 * both times and the user.
 */
package com.ibm.ram.internal.rich.core.model.mappers;

import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/**
 * Subscriptions as the rich client's model keeps them and as the web services take them.
 */
public class SubscriptionMapper {

	public static com.ibm.ram.common.data.Subscription map(Subscription subscription) {
		com.ibm.ram.common.data.Subscription so = new com.ibm.ram.common.data.Subscription();
		// The argument is dereferenced at once, so the caller must not pass null.
		so.setId(subscription.getId());
		so.setName(subscription.getName());
		so.setParameters(subscription.getParameters());
		so.setSubscriptionTypeID(subscription.getSubscriptionTypeID());
		so.setCreatedTime(subscription.getCreatedTime());
		so.setLastRunTime(subscription.getLastRunTime());
		// UserMapper maps a null user to null, so a subscription without a user keeps none.
		so.setUser(UserMapper.map(subscription.getUser()));
		return so;
	}

	public static Subscription map(com.ibm.ram.common.data.Subscription so) {
		Subscription subscription = WsmodelFactory.eINSTANCE.createSubscription();
		subscription.setId(so.getId());
		subscription.setName(so.getName());
		subscription.setParameters(so.getParameters());
		subscription.setSubscriptionTypeID(so.getSubscriptionTypeID());
		subscription.setCreatedTime(so.getCreatedTime());
		subscription.setLastRunTime(so.getLastRunTime());
		subscription.setUser(UserMapper.map(so.getUser()));
		return subscription;
	}
}
