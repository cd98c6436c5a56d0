/*
 * Maps the data layer's repository interfaces, the choice selector adapter interface and the two
 * service interfaces to the concrete classes that RoboGuice builds for every @Inject field of
 * those types. Guice calls configure when the injector is created, before any activity is
 * injected. Swapping a class here changes it for every screen and test that injects the interface.
 * AppTestBase.inject resolves through these same bindings, so tests get the classes the app uses.
 */
package com.galnerix.decisionbuddy;

import com.galnerix.decisionbuddy.choiceSelector.ChoiceSelectorTypeAdapter;
import com.galnerix.decisionbuddy.choiceSelector.IChoiceSelectorTypeAdapter;
import com.galnerix.decisionbuddy.dal.CategoryRepository;
import com.galnerix.decisionbuddy.dal.DecisionOptionRepository;
import com.galnerix.decisionbuddy.dal.DecisionPersonRepository;
import com.galnerix.decisionbuddy.dal.DecisionRepository;
import com.galnerix.decisionbuddy.dal.DecisionStatePairRepository;
import com.galnerix.decisionbuddy.dal.DecisionStatePersonRepository;
import com.galnerix.decisionbuddy.dal.DecisionStateRepository;
import com.galnerix.decisionbuddy.dal.ICategoryRepository;
import com.galnerix.decisionbuddy.dal.IDecisionOptionRepository;
import com.galnerix.decisionbuddy.dal.IDecisionPersonRepository;
import com.galnerix.decisionbuddy.dal.IDecisionRepository;
import com.galnerix.decisionbuddy.dal.IDecisionStatePairRepository;
import com.galnerix.decisionbuddy.dal.IDecisionStatePersonRepository;
import com.galnerix.decisionbuddy.dal.IDecisionStateRepository;
import com.galnerix.decisionbuddy.dal.IOptionsRepository;
import com.galnerix.decisionbuddy.dal.IPersonRepository;
import com.galnerix.decisionbuddy.dal.IQuestionRepository;
import com.galnerix.decisionbuddy.dal.IReasonRepository;
import com.galnerix.decisionbuddy.dal.OptionsRepository;
import com.galnerix.decisionbuddy.dal.PersonRepository;
import com.galnerix.decisionbuddy.dal.QuestionRepository;
import com.galnerix.decisionbuddy.dal.ReasonRepository;
import com.galnerix.decisionbuddy.services.DialogService;
import com.galnerix.decisionbuddy.services.IDialogService;
import com.galnerix.decisionbuddy.services.IUserInteractionService;
import com.google.inject.AbstractModule;

/**
 * Binds each injected interface to its class; RoboGuice loads this module through the
 * roboguice_modules string array.
 */
public class DecisionBuddyModule extends AbstractModule {
	/**
	 * Guice calls this once per injector. Each interface may be bound only once, or the injector
	 * fails to start.
	 */
	@Override
	protected void configure() {
		// These bindings declare no scope. Unless the bound class carries a scope annotation,
		// Guice builds a new instance at each injection point.
		bind(ICategoryRepository.class).to(CategoryRepository.class);
		bind(IDecisionRepository.class).to(DecisionRepository.class);
		bind(IDecisionOptionRepository.class).to(DecisionOptionRepository.class);
		bind(IDecisionPersonRepository.class).to(DecisionPersonRepository.class);
		bind(IDecisionStateRepository.class).to(DecisionStateRepository.class);
		bind(IDecisionStatePersonRepository.class).to(DecisionStatePersonRepository.class);
		bind(IDecisionStatePairRepository.class).to(DecisionStatePairRepository.class);
		bind(IOptionsRepository.class).to(OptionsRepository.class);
		bind(IPersonRepository.class).to(PersonRepository.class);
		bind(IQuestionRepository.class).to(QuestionRepository.class);
		bind(IReasonRepository.class).to(ReasonRepository.class);
		bind(IChoiceSelectorTypeAdapter.class).to(ChoiceSelectorTypeAdapter.class);
		// Both service interfaces resolve to DialogService, which implements both. Either
		// showSimpleMessage or ShowAlert ends in the same alert with an Ok button.
		bind(IDialogService.class).to(DialogService.class);
		bind(IUserInteractionService.class).to(DialogService.class);
	}
}
