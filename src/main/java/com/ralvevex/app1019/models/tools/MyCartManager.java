/*
 * Holds a shopping cart as a list of product entries with per-entry counts, matched through
 * equals. add and remove change both the cart entry and the passed model's own quantityInCart
 * counter. The can-add checks sum counts across entries by product id or by picked dimension id
 * and compare them with stock. saveState and restoreState carry the list through an Android
 * Bundle.
 */
package com.ralvevex.app1019.models.tools;

import android.os.Bundle;

import com.ralvevex.app1019.models.shop.ShopDimensionModel;
import com.ralvevex.app1019.models.shop.ShopProductModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCartManager {
    private static final String TAG = MyCartManager.class.getSimpleName();
    private List<ShopProductModel> mCart;
    private static final String MY_CART_EXTRA = "MY_CART_EXTRA";

    public MyCartManager() {
        mCart = new ArrayList<>();
    }

    private ShopProductModel find(ShopProductModel productModel) {
        for (ShopProductModel iterProduct : mCart) {
            if (productModel.equals(iterProduct)) {
                return iterProduct;
            }
        }
        return null;
    }

    /**
     * A known product gets both the cart entry and the passed model incremented; a new one starts
     * both at 1, and the cart stores a new instance built from the passed model.
     */
    public void add(ShopProductModel productModel) {
        ShopProductModel foundModel = find(productModel);
        if (foundModel != null) {
            foundModel.setQuantityInCart(foundModel.quantityInCart() + 1);
            productModel.setQuantityInCart(productModel.quantityInCart() + 1);
        } else {
            productModel.setQuantityInCart(1);
            mCart.add(new ShopProductModel(productModel));
        }
    }

    /**
     * The passed model's counter decides: at 1 it becomes 0 and the matching cart entry is
     * removed, above 1 only the passed model is decremented; a product not in the cart is ignored.
     */
    public void remove(ShopProductModel productModel) {
        ShopProductModel foundModel = find(productModel);
        if (foundModel != null) {
            if (productModel.quantityInCart() == 1) {
                productModel.setQuantityInCart(0);
                mCart.remove(foundModel);
            } else {
                productModel.setQuantityInCart(productModel.quantityInCart() - 1);
            }
        }
    }

    public boolean isEmpty() {
        return mCart.isEmpty();
    }

    public void clear() {
        mCart.clear();
    }

    public int totalQuantity() {
        int size = 0;
        for (ShopProductModel product : mCart) {
            size += product.quantityInCart();
        }
        return size;
    }

    /**
     * Returns the live list, so changes made by callers change the cart.
     */
    public List<ShopProductModel> cart() {
        return mCart;
    }

    public void saveState(Bundle outState) {
        // The cast relies on the list being Serializable, as the ArrayList created in the
        // constructor is.
        outState.putSerializable(MY_CART_EXTRA, (Serializable) mCart);
    }
    
    public void restoreState(Bundle savedInstanceState) {
        // Replaces the list with the bundle's object, so the bundle is expected to come from
        // saveState.
        mCart = (List<ShopProductModel>) savedInstanceState.getSerializable(MY_CART_EXTRA);
    }
    
    /**
     * True if any dimension still has room, or the product has nonzero stock and still has room
     * itself.
     */
    public boolean canProductBeAdded(ShopProductModel productModel) {
        boolean canProductOrDimBeAdded = false;
        List<ShopDimensionModel> dimensions = productModel.dimensions();
        if (dimensions != null && !dimensions.isEmpty()) {
            for (ShopDimensionModel dimensionModel : dimensions) {
                if (canAddOneMoreDimension(dimensionModel)) {
                    canProductOrDimBeAdded = true;
                    break;
                }
            }
        }
        
        boolean canBeAdded = productModel.quantity() != 0 && canAddOneMoreProduct(productModel);
        
        return canBeAdded || canProductOrDimBeAdded;
    }

    public boolean canAddOneMoreProduct(ShopProductModel productModel) {
        int productQuantities = productQuantitiesInCart(productModel.id());
        // Uses inequality, not less-than: stock 3 with 3 in the cart gives false, with 2 gives
        // true.
        return productQuantities != productModel.quantity();
    }

    public boolean canAddOneMoreDimension(ShopDimensionModel dimensionModel) {
        int dimensionQuantities = dimensionQuantitiesInCart(dimensionModel.id());
        return dimensionQuantities != dimensionModel.quantity();
    }

    /**
     * Sums every entry with the id, so several entries of one product count together.
     */
    private int productQuantitiesInCart(int productId) {
        int quantityInCart = 0;
        for (ShopProductModel cartItem : mCart) {
            if (cartItem.id() == productId) {
                quantityInCart += cartItem.quantityInCart();
            }
        }
        return quantityInCart;
    }

    /**
     * Entries without a picked dimension are skipped.
     */
    private int dimensionQuantitiesInCart(int dimensionId) {
        int quantityInCart = 0;
        for (ShopProductModel cartItem : mCart) {
            ShopDimensionModel pickedDimension = cartItem.pickedDimension();
            if (pickedDimension != null && pickedDimension.id() == dimensionId) {
                quantityInCart += cartItem.quantityInCart();
            }
        }
        return quantityInCart;
    }
}
